/*
 * Shows the other-app text with the appname extra filled into its format string.
 */
package net.brirerel.worldcup;

public class OtherAppActivity extends IconLicenseActivity {

    @Override
    protected String text() {
        return getString(R.string.other_app_text, getIntent().getStringExtra("appname"));
    }
}
