// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core): the registry serves
// 0.9.6.0, but it needs the old com.android.support libraries, which no registry here serves. A
// list dialog over the framework's AlertDialog; only the members the app calls.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private AlertDialog dialog;

    public AlertDialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private final List<CharSequence> items = new ArrayList<>();
        private ListCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Item and title alignment are left to the framework dialog. */
        public Builder itemsGravity(GravityEnum gravity) {
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog materialDialog = new MaterialDialog();
            final CharSequence[] array = items.toArray(new CharSequence[0]);
            materialDialog.dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(array, (d, which) -> {
                        if (callback != null) {
                            View itemView = materialDialog.dialog.getListView() != null
                                    ? materialDialog.dialog.getListView().getChildAt(which) : null;
                            callback.onSelection(materialDialog, itemView, which, array[which]);
                        }
                    })
                    .create();
            materialDialog.dialog.show();
            return materialDialog;
        }
    }
}
