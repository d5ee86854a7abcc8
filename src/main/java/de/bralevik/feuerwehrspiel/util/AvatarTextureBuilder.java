/*
 * Builds avatar textures by drawing body-part regions from per-variant texture atlases onto a copy
 * of the avatar background pixmap. buildTextureFromString parses a comma-separated encoding and
 * picks an atlas from gender, tone and weight. It draws the parts in a fixed order, then turns the
 * pixmap into a texture on the main thread. buildTextureFromStringAsync queues requests for a
 * single worker thread; the worker calls the same method and later copies each result into the
 * placeholder region it returned. The background pixmap and up to four cached atlas containers are
 * shared static state, which dispose releases after stopping the worker.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Queue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.helper.DurationTracker;
import de.bralevik.feuerwehrspiel.misc.Pair;

import java.util.Iterator;
import java.util.regex.Pattern;

public final class AvatarTextureBuilder {

	private AvatarTextureBuilder() {}

	/**
	 * Pending async requests as ((encoding, flip), placeholder region); every access holds this
	 * queue's lock.
	 */
	private static final Queue<Pair<Pair<String, Boolean>, TextureRegion>> buildingQueue = new Queue<Pair<Pair<String, Boolean>, TextureRegion>>();
	private static Thread activeBuildingThread;
	/**
	 * Volatile so the running worker sees the stop request that dispose sets.
	 */
	private static volatile boolean stopBuilding;

	private static final int MAX_CACHED_CONTAINERS = 4;
	/**
	 * Parsed atlases keyed by asset name such as "male_white_normal", at most
	 * MAX_CACHED_CONTAINERS of them; each owns page pixmaps that must be disposed when it is
	 * evicted.
	 */
	private static final ObjectMap<String, AvatarTextureDataContainer> cachedContainers = new ObjectMap<String,
			AvatarTextureDataContainer>(MAX_CACHED_CONTAINERS);

	/**
	 * Taken from the background texture's data on the first non-empty build and reused as the base
	 * of every avatar until dispose.
	 */
	private static Pixmap avatarBackground;

	public static TextureRegion buildTextureFromString(String avatarEncoding) {
		return buildTextureFromString(avatarEncoding, false);
	}

	/**
	 * Heavy method! Composes the avatar pixmap on the calling thread and creates the texture on the main thread.
	 * Synchronized: the main thread and the async worker share the cached pixmaps, which a build
	 * disposes when it replaces a cached container.
	 */
	public static synchronized TextureRegion buildTextureFromString(String avatarEncoding, boolean flip) {
		// An empty encoding returns the plain background at once, unflipped, without touching the
		// cache.
		if (avatarEncoding.isEmpty()) return new TextureRegion(SingleTexture.AVATAR_BACKGROUND.getAsTexture());
		if (avatarBackground == null) {
			Texture avatarBackgroundTexture = AssetHolder.getSingleTexture(SingleTexture.AVATAR_BACKGROUND);
			// consumePixmap needs prepared texture data, so the data is prepared first when
			// needed.
			if (!avatarBackgroundTexture.getTextureData().isPrepared())
				avatarBackgroundTexture.getTextureData().prepare();
			avatarBackground = avatarBackgroundTexture.getTextureData().consumePixmap();
		}

		// A fresh RGBA8888 copy per call; the texture runnable takes it over and disposes it after
		// upload.
		final Pixmap avatar = new Pixmap(avatarBackground.getWidth(), avatarBackground.getHeight(), Pixmap.Format.RGBA8888);
		avatar.drawPixmap(avatarBackground, 0, 0);
		try {
			// Nine integer fields are read in order; fewer fields or non-numeric ones throw and
			// end in the catch below.
			String[] values = avatarEncoding.split(Pattern.quote(","));
			int gender = Integer.parseInt(values[0]);
			int tone = Integer.parseInt(values[1]);
			int weight = Integer.parseInt(values[2]);
			int mouth = Integer.parseInt(values[3]);
			int eyes = Integer.parseInt(values[4]);
			int nose = Integer.parseInt(values[5]);
			int eyebrows = Integer.parseInt(values[6]);
			int hair = Integer.parseInt(values[7]);
			int ear = Integer.parseInt(values[8]);

			String assetUri;

			switch (gender) {
				case 0: // female_
					assetUri = "female_";
					break;
				case 1: // male_
					assetUri = "male_";
					// Male hair indices shift down: 1 becomes -1, which draws no hair because
					// getPartRegion rejects negatives, and 3 becomes 2; 0 stays 0.
					if (hair == 1)
						hair = -1;
					else if (hair > 0)
						hair--;
					break;
				default:
					throw new IllegalArgumentException("Gender '" + gender + "' not supported!");
			}

			switch (tone) {
				case 0: // white
					assetUri += "white_";
					break;
				case 1: // black
					assetUri += "black_";
					break;
				case 2: // latino
					assetUri += "latino_";
					break;
				default:
					throw new IllegalArgumentException("Tone '" + tone + "' not supported!");
			}
			switch (weight) {
				case 1: // heavy
					assetUri += "heavy";
					break;
				case 2: // normal
					assetUri += "normal";
					break;
				case 3: // slender
					assetUri += "small";
					break;
				default:
					throw new IllegalArgumentException("Size '" + weight + "' not supported!");
			}

			DurationTracker.start();
			boolean doValidate = false;
			// Example: gender 1, tone 2 and weight 3 resolve
			// "!dontZIP/avatar/atlas/male_latino_small.atlas"; when that file is missing, no parts
			// are drawn and the plain background is used.
			FileHandle atlasHandle = Main.getFileHandle().resolve("!dontZIP/avatar/atlas/" + assetUri + ".atlas");
			if (atlasHandle.exists()) {
				AvatarTextureDataContainer container = cachedContainers.get(assetUri);
				if (container == null) {
					container = new AvatarTextureDataContainer(new TextureAtlas.TextureAtlasData(atlasHandle, atlasHandle
							.parent(), false));
					// Marks a container parsed in this call, so only new containers are added to
					// the cache.
					doValidate = true;
				}
				// Stamps the time that the eviction loop below compares against.
				container.used();
				TextureAtlas.TextureAtlasData.Region region;
				// Parts are drawn in this order, each over the previous, so later parts such as
				// mouth and nose cover earlier ones; the head always uses index 0.
				region = container.getPartRegion(0, "head");
				if (region != null)
					drawToAvatar(avatar, container.getPixmapOfPage(region.page), region);
				region = container.getPartRegion(hair, "hair");
				if (region != null)
					drawToAvatar(avatar, container.getPixmapOfPage(region.page), region);
				region = container.getPartRegion(ear, "ear");
				if (region != null)
					drawToAvatar(avatar, container.getPixmapOfPage(region.page), region);
				region = container.getPartRegion(eyes, "eyes");
				if (region != null)
					drawToAvatar(avatar, container.getPixmapOfPage(region.page), region);
				region = container.getPartRegion(eyebrows, "eyebrows");
				if (region != null)
					drawToAvatar(avatar, container.getPixmapOfPage(region.page), region);
				region = container.getPartRegion(mouth, "mouth");
				if (region != null)
					drawToAvatar(avatar, container.getPixmapOfPage(region.page), region);
				region = container.getPartRegion(nose, "nose");
				if (region != null)
					drawToAvatar(avatar, container.getPixmapOfPage(region.page), region);
				// newly loaded containers are cached, replacing an older one when the cache is full
				if (doValidate)
					if (cachedContainers.size < MAX_CACHED_CONTAINERS)
						cachedContainers.put(assetUri, container);
					else {
						// When the cache is full, the loop picks an entry whose last use is
						// earlier than now, removes it, disposes its pixmaps and stores the new
						// container; if no entry qualifies, the new container is not cached.
						long time = System.currentTimeMillis();
						ObjectMap.Entry<String, AvatarTextureDataContainer> oldestEntry = null;
						for (ObjectMap.Entry<String, AvatarTextureDataContainer> entry : cachedContainers) {
							if (entry.value.getLastUsed() < time)
								oldestEntry = entry;
						}
						if (oldestEntry != null) {
							cachedContainers.remove(oldestEntry.key).disposePixmaps();
							cachedContainers.put(assetUri, container);
						}
					}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any parse or drawing failure redraws the background over whatever had been drawn so
			// far.
			avatar.drawPixmap(avatarBackground, 0, 0);
		}

		// Placeholder over the background texture, so callers get a usable region before the
		// avatar texture exists.
		final TextureRegion textureRegion = new TextureRegion(SingleTexture.AVATAR_BACKGROUND.getAsTexture());
		// Flips horizontally when flip is false; a flip request leaves the region unflipped.
		textureRegion.flip(!flip, false);
		Runnable r = new Runnable() {

			@Override
			public void run() {
				// Texture creation needs the GL context, so this runs directly on the main thread
				// or is posted there.
				final Texture texture = new Texture(avatar);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
				avatar.dispose();
				AssetHolder.addDisposable(texture);
				textureRegion.setRegion(texture);
				// setRegion resets the texture coordinates, so the horizontal flip must be applied
				// again.
				textureRegion.flip(!flip, false);
			}
		};
		if (Main.getGameInstance().isOnMainThread())
			r.run();
		else
			Gdx.app.postRunnable(r);
		DurationTracker.stop("Avatar generation");
		return textureRegion;
	}

	public static TextureRegion buildTextureFromStringAsync(String avatarEncoding) {
		return buildTextureFromStringAsync(avatarEncoding, false);
	}

	public static TextureRegion buildTextureFromStringAsync(final String avatarEncoding, final boolean flip) {
		// Returned at once; the worker later copies the built region, including its flip state,
		// into it on the main thread.
		final TextureRegion textureRegion = new TextureRegion(SingleTexture.AVATAR_BACKGROUND.getAsTexture());
		// Each request keeps its own flip, and the worker takes requests out under the same lock.
		synchronized (buildingQueue) {
			buildingQueue.addLast(new Pair<Pair<String, Boolean>, TextureRegion>(new Pair<String, Boolean>(avatarEncoding, flip), textureRegion));
		}
		// Only one worker runs; a new one starts when none exists or the previous one has
		// finished.
		if (activeBuildingThread == null || !activeBuildingThread.isAlive()) {
			activeBuildingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker takes one request at a time and holds the queue lock through each
					// build; it leaves once the queue is empty or stopBuilding is set.
					while (!Thread.interrupted() || stopBuilding)
						synchronized (buildingQueue) {
							if (buildingQueue.size > 0 && !stopBuilding) {
								final Pair<Pair<String, Boolean>, TextureRegion> pair = buildingQueue.removeFirst();
								if (pair != null) {
									final TextureRegion builtRegion = buildTextureFromString(pair.first.first, pair.first.second);
									// Posted after the build's own texture runnable, so when this
									// copy runs, the built region already points at the uploaded
									// texture.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											pair.second.setRegion(builtRegion);
										}
									});
								}
							} else {
								break;
							}
						}
				}
			}, "Avatar-Building-Thread");
			activeBuildingThread.start();
		}
		return textureRegion;
	}

	/**
	 * Drops pending requests; their placeholders keep showing the background.
	 */
	public static void clearBuildQueue() {
		synchronized (buildingQueue) {
			buildingQueue.clear();
		}
	}

	/**
	 * Waits for the worker to finish before disposing the shared pixmaps it may be drawing from,
	 * then resets all state so later builds start afresh.
	 */
	public static void dispose() {
		synchronized (buildingQueue) {
			buildingQueue.clear();
		}
		if (activeBuildingThread != null && activeBuildingThread.isAlive()) {
			stopBuilding = true;
			try {
				activeBuildingThread.join();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		stopBuilding = false;
		activeBuildingThread = null;
		if (avatarBackground != null) {
			avatarBackground.dispose();
			avatarBackground = null;
		}
		for (AvatarTextureDataContainer textureDataContainer : cachedContainers.values())
			textureDataContainer.disposePixmaps();
		cachedContainers.clear();
	}

	/**
	 * Parsed atlas for one avatar variant: holds each page image as a pixmap and groups regions by
	 * name, so a part's variants can be picked by index.
	 */
	private static final class AvatarTextureDataContainer {

		private final ObjectMap<TextureAtlas.TextureAtlasData.Page, Pixmap> pixmaps;
		private final ObjectMap<String, Array<TextureAtlas.TextureAtlasData.Region>> partsMap;
		private long lastUsed;

		public AvatarTextureDataContainer(TextureAtlas.TextureAtlasData textureAtlasData) {
			this.pixmaps = new ObjectMap<TextureAtlas.TextureAtlasData.Page, Pixmap>(textureAtlasData.getPages().size);
			this.partsMap = new ObjectMap<String, Array<TextureAtlas.TextureAtlasData.Region>>();
			for (TextureAtlas.TextureAtlasData.Region region : textureAtlasData.getRegions()) {
				Pixmap pixmap = pixmaps.get(region.page);
				if (pixmap == null) {
					// One pixmap per page, loaded the first time a region on that page is seen.
					pixmap = new Pixmap(region.page.textureFile);
					pixmaps.put(region.page, pixmap);
				}
				Array<TextureAtlas.TextureAtlasData.Region> regions = partsMap.get(region.name);
				if (regions == null) {
					regions = new Array<TextureAtlas.TextureAtlasData.Region>();
					partsMap.put(region.name, regions);
				}
				// Regions keep atlas order within their name group, which the indexing in
				// getRegion relies on.
				regions.add(region);
			}
		}

		/**
		 *
		 * @param partName lowercase!
		 * @param index high to low!!
		 */
		public TextureAtlas.TextureAtlasData.Region getPartRegion(int index, String partName) {
			// A negative index means the part is not drawn.
			if (index < 0) return null;
			Array<TextureAtlas.TextureAtlasData.Region> regions = partsMap.get(partName);
			return getRegion(index, regions, true);
		}

		private static TextureAtlas.TextureAtlasData.Region getRegion(int index, Array<TextureAtlas.TextureAtlasData
				.Region> regions, boolean reversed) {
			if (regions == null)
				return null;
			if (regions.size == 0) return null;
			// Index 0 stays first; other indices count from the end. With 5 regions, 1 picks
			// position 4, 4 picks position 1, and 5 picks position 0 like 0 does. Larger indices
			// give a negative position, which regions.get rejects with an exception.
			if (reversed && index != 0) {
				index = regions.size - index;
			}
			if (index < regions.size)
				return regions.get(index);
			else
				return null;
		}

		public Pixmap getPixmapOfPage(TextureAtlas.TextureAtlasData.Page page) {
			return pixmaps.get(page);
		}

		/**
		 * After this the container must not be drawn from.
		 */
		public void disposePixmaps() {
			for (Pixmap pixmap : pixmaps.values())
				pixmap.dispose();
		}

		public void used() {
			lastUsed = System.currentTimeMillis();
		}

		public long getLastUsed() {
			return lastUsed;
		}
	}

	/**
	 * Scales the region's rectangle from its page pixmap onto the whole avatar pixmap.
	 */
	private static void drawToAvatar(Pixmap avatar, Pixmap pixmap, TextureAtlas.TextureAtlasData.Region region) {
		avatar.drawPixmap(pixmap, region.left, region.top, region.width, region.height, 0, 0, avatar.getWidth(), avatar
				.getHeight());
	}

}
