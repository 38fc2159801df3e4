/*
 * Stand-in for the vivo account SDK's init options (the account SDK is not served here).
 */
package com.vivo.unionsdk.open;

public class VivoConfigInfo {

    public boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
