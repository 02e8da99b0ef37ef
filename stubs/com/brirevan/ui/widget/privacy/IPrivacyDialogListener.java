// Stand-in for the maker's watch UI library (com.brirevan.ui.widget), which no registry serves:
// plain Android views and dialogs built in code.
package com.brirevan.ui.widget.privacy;

public interface IPrivacyDialogListener {
    void allow();

    void refuse();
}
