// Stand-in for Firebase In-App Messaging's message model (com.google.firebase.inappmessaging.model.InAppMessage;
// no registry serves it here). The app uses it only as a type.
package com.google.firebase.inappmessaging.model;

public class InAppMessage {
}
