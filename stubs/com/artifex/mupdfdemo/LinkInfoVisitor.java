// Stand-in for the customised MuPDF fork (com.artifex.mupdfdemo), a native PDF renderer that is not
// served here: handles each kind of link.
package com.artifex.mupdfdemo;

public interface LinkInfoVisitor {
    void visitInternal(LinkInfoInternal li);

    void visitExternal(LinkInfoExternal li);

    void visitRemote(LinkInfoRemote li);
}
