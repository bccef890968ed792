package app.handlers;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity.
 */
public abstract class ToolbarHost extends AppCompatActivity {
	public boolean isMainScreen = true;
}
