package app.ui.callbacks.progress;

import app.health.main.loading.LoadingHelper;

/** LoadingHelper under another name. */
public class ProgressPresenter extends LoadingHelper {
}
