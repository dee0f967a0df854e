/*
 * Gathers a root view and six integers through a chained Builder and copies them into a BuiltView.
 * Each setter stores one value and returns the same Builder, and build() hands it to the BuiltView
 * constructor. The constructor reads the values through the Builder's static accessors and stores
 * them under different names: for example, setWidth(5) ends up as titleId 5. Values that are never
 * set stay 0.
 */
package ui.layout.builder;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class BuiltView {

    /**
     * This is public and mutable, so getView() returns the builder's rootView only until code
     * assigns this field directly.
     */
    public View view;
    public int titleId;
    public int descId;
    public int actionId;
    public int mediaViewId;
    public int iconId;
    public int logoId;

    public BuiltView(@NonNull Builder builder) {
        // Reads every builder value and keeps the ids with the view.
        Builder.initialValue(builder);
        // The values are matched by line, not by name: width goes to titleId, leftMargin to
        // descId, gravity to actionId, paddingEnd to mediaViewId, bottomMargin to iconId and
        // topMargin to logoId.
        titleId = Builder.width(builder);
        descId = Builder.leftMargin(builder);
        actionId = Builder.gravity(builder);
        mediaViewId = Builder.paddingEnd(builder);
        iconId = Builder.bottomMargin(builder);
        logoId = Builder.topMargin(builder);
        Builder.rightMargin(builder);
        view = Builder.rootView(builder);
    }

    public View getView() {
        return view;
    }

    public static class Builder {

        /**
         * This is always 0, because the only constructor assigns it and the field is final.
         */
        public final int initialValue;
        /**
         * These fields are public, so code can assign them without the setters, and build() reads
         * whatever they hold when it is called.
         */
        public View rootView;
        public int leftMargin;
        public int topMargin;
        public int paddingEnd;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
        public int width;

        public Builder(View view) {
            Collections.emptyMap();
            rootView = view;
            initialValue = 0;
        }

        public static int initialValue(Builder builder) {
            return builder.initialValue;
        }

        public static View rootView(Builder builder) {
            return builder.rootView;
        }

        public static int leftMargin(Builder builder) {
            return builder.leftMargin;
        }

        public static int topMargin(Builder builder) {
            return builder.topMargin;
        }

        public static int paddingEnd(Builder builder) {
            return builder.paddingEnd;
        }

        public static int rightMargin(Builder builder) {
            return builder.rightMargin;
        }

        public static int bottomMargin(Builder builder) {
            return builder.bottomMargin;
        }

        public static int gravity(Builder builder) {
            return builder.gravity;
        }

        public static int width(Builder builder) {
            return builder.width;
        }

        @NonNull
        public final BuiltView build() {
            // Each call snapshots the current values into a new BuiltView, so later setter calls
            // leave earlier results unchanged.
            return new BuiltView(this);
        }

        @NonNull
        public final Builder setLeftMargin(int margin) {
            leftMargin = margin;
            return this;
        }

        @NonNull
        public final Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @NonNull
        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        @NonNull
        public final Builder setTopMargin(int margin) {
            topMargin = margin;
            return this;
        }

        @NonNull
        public final Builder setPaddingEnd(int padding) {
            paddingEnd = padding;
            return this;
        }

        @NonNull
        public final Builder setBottomMargin(int margin) {
            bottomMargin = margin;
            return this;
        }
    }
}
