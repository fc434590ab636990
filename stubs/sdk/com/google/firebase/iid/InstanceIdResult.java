// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the real one needs a
// configured FirebaseApp and Google's instance-id servers, which can't be had here. Only the
// members the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
