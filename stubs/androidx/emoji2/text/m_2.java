// Stand-in for emoji2's internal background metadata loader task (run by the initializer's
// executor; no public counterpart in the served library).
package androidx.emoji2.text;

import app.signing.GoogleSignatureVerifier;

import java.util.concurrent.ThreadPoolExecutor;

public final class m_2 implements Runnable {
	public final GoogleSignatureVerifier loader;
	public final EmojiCompat.MetadataRepoLoaderCallback callback;
	public final ThreadPoolExecutor executor;

	public m_2(GoogleSignatureVerifier loader, EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
		this.loader = loader;
		this.callback = callback;
		this.executor = executor;
	}

	@Override
	public final void run() {
		try {
			FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(loader.context);
			if (config == null) {
				throw new RuntimeException("EmojiCompat font provider not available on this device.");
			}
			config.setLoadingExecutor(executor);
			config.getMetadataRepoLoader().load(new EmojiCompat.MetadataRepoLoaderCallback() {
				@Override
				public void onLoaded(MetadataRepo repo) {
					try {
						callback.onLoaded(repo);
					} finally {
						executor.shutdown();
					}
				}

				@Override
				public void onFailed(Throwable throwable) {
					try {
						callback.onFailed(throwable);
					} finally {
						executor.shutdown();
					}
				}
			});
		} catch (Throwable t) {
			callback.onFailed(t);
			executor.shutdown();
		}
	}
}
