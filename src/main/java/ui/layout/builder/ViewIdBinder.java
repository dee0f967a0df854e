/*
 * Gives BuiltView.Builder id setters under the native views' names. Each one forwards the id
 * unchanged to one inherited setter: title to setWidth, media view to setPaddingEnd, logo
 * container to setTopMargin, action to setGravity, description to setLeftMargin. Each returns
 * this, so calls chain.
 */
package ui.layout.builder;

import android.view.View;

/**
 * The native views' name for BuiltView.Builder, with the id setters under the names they use.
 */
public class ViewIdBinder extends BuiltView.Builder {
    public ViewIdBinder(View view) {
        super(view);
    }

    public ViewIdBinder setTitleId(int id) {
        setWidth(id);
        return this;
    }

    public ViewIdBinder setMediaViewId(int id) {
        setPaddingEnd(id);
        return this;
    }

    public ViewIdBinder setLogoContainerId(int id) {
        setTopMargin(id);
        return this;
    }

    public ViewIdBinder setActionId(int id) {
        setGravity(id);
        return this;
    }

    public ViewIdBinder setDescId(int id) {
        setLeftMargin(id);
        return this;
    }
}
