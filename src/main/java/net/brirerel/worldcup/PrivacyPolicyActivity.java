/*
 * Shows the privacy policy text with the appname extra filled into its format string.
 */
package net.brirerel.worldcup;

public class PrivacyPolicyActivity extends IconLicenseActivity {

    @Override
    protected String text() {
        return getString(R.string.privacy_policy_text, getIntent().getStringExtra("appname"));
    }
}
