/*
 * Holds a title and a content string, and toString wraps them in fixed text with single quotes and
 * a closing brace.
 */
package app.exitdialog.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LabelInfo {
    public String title;
    public String content;

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title; }


    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // In this class, toString is the only place that reads title.
        return Base64DecryptUtils.decrypt(new byte[]{}, 35) + title + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 0) + content + '\'' +
                '}';
    }
}
