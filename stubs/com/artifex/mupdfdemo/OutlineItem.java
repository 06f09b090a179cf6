// Stand-in for the customised MuPDF fork (com.artifex.mupdfdemo), a native PDF renderer that is not
// served here: an entry of a document's outline (named as a type only).
package com.artifex.mupdfdemo;

public class OutlineItem {
}
