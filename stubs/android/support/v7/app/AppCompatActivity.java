// Stand-in for the support library's AppCompatActivity (an AAR that needs its own resources and
// themes, which this Maven build does not compile): a plain Activity.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
