/*
 * Stand-in for the vivo account SDK's payment info (the account SDK is not served here).
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
}
