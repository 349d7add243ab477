// stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7),
// whose lifecycle dependency can't be had here: a framework activity with the called members only
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity
{
    // the window's own action bar
    public ActionBar getSupportActionBar()
    {
        return getActionBar();
    }
}
