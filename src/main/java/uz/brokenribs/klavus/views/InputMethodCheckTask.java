package uz.brokenribs.klavus.views;

/**
 * Advances setupStep on window focus changes. Step 1 moves to 2, and step 2 re-checks the default
 * keyboard.
 */
class InputMethodCheckTask implements Runnable{
    final MainActivity activity;

    InputMethodCheckTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // The first focus change after the picker opens is skipped; the next one re-checks the default input method.
        if (activity.setupStep == 1)
        {
            activity.setupStep = 2;
        }
        else if (activity.setupStep == 2)
        {
            activity.checkDefaultInputMethod();
        }
    }
}
