/*
 * Holds the observable, data-bound fields of one comment: the author's name and avatar, the
 * creation time and the text.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;

public class CommentVariable {
    public final ObservableField<String> userName = new ObservableField<>();
    public final ObservableField<String> userAvatar = new ObservableField<>();
    public final ObservableField<String> createTime = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    /**
     * Nests another CommentVariable, so a reply carries the same fields and can itself hold a
     * further reply.
     */
    public final ObservableField<CommentVariable> reply = new ObservableField<>();
}
