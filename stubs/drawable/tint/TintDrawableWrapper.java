// Stand-in for androidx.core's tinting drawable wrapper (package-private in the served library
// and built on its own state class), written on the framework's public DrawableWrapper.
package drawable.tint;

import android.content.res.Resources;
import android.graphics.drawable.DrawableWrapper;

public final class TintDrawableWrapper extends DrawableWrapper {
	public final TintConstantState state;

	public TintDrawableWrapper(TintConstantState state, Resources res) {
		super(state.wrappedState != null ? state.wrappedState.newDrawable(res) : null);
		this.state = state;
		if (state.tintList != null) {
			setTintList(state.tintList);
		}
		if (state.tintMode != null) {
			setTintMode(state.tintMode);
		}
	}

	public static void ensureInitialized() {
	}

	@Override
	public ConstantState getConstantState() {
		return state;
	}
}
