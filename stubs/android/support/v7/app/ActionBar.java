// Stand-in for the Android support library's action bar, which no registry here serves: a() shows
// the up arrow and b() the home, on the platform action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }
}
