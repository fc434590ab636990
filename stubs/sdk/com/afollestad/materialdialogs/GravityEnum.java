// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core): the registry serves
// 0.9.6.0, but it needs the old com.android.support libraries, which no registry here serves.
// Only the members the app calls.
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START, CENTER, END
}
