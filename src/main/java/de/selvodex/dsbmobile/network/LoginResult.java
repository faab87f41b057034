package de.selvodex.dsbmobile.network;

public enum LoginResult { //Konstanten, die den Rest-Callback vom Server repräsentieren
    /**
     * Codes are looked up by position in values(), so the declaration order must match the server
     * codes.
     */
    Login_OK(0), Login_Failed(1), Licence_Expired(2);
    private int value;
    LoginResult(int value) {
        this.value = value;
    }
}
