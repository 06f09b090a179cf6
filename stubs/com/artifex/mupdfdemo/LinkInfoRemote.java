// Stand-in for the customised MuPDF fork (com.artifex.mupdfdemo), a native PDF renderer that is not
// served here: a link of the "Remote" kind.
package com.artifex.mupdfdemo;

public class LinkInfoRemote extends LinkInfo {
    public LinkInfoRemote(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public void acceptVisitor(LinkInfoVisitor visitor) {
        visitor.visitRemote(this);
    }
}
