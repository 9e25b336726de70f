package app.main.ui;

import net.talralio.ghealthh2.IntroActivity;

/** Same as IntroMarketClickListener: opens the store page. */
public class IntroUpdateClickListener extends IntroMarketClickListener {

    public IntroUpdateClickListener(IntroActivity activity) {
        super(activity);
    }
}
