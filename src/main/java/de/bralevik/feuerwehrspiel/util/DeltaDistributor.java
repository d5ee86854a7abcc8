/*
 * Static registry of DeltaListeners driven each frame by update, which also advances a server
 * clock counted in seconds. A listener whose update returns true is removed. clear drops either
 * only the listeners marked tempReceiver or all of them.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.listener.DeltaListener;

public class DeltaDistributor {

	private static Array<DeltaListener> receiver;
	private static long serverTime;
	private static float stateTime;

	public static void check() {
		if (receiver == null)
			receiver = new Array<DeltaListener>();
	}

	public static void clear() {
		clear(false);
	}

	public static void clear(boolean clearAllReceivers) {
		if (receiver == null)
			return;
		// With false, only tempReceiver listeners go, scanning backwards so removals don't skip
		// entries.
		if (clearAllReceivers)
			receiver.clear();
		else
			for (int i = receiver.size - 1; i >= 0; i--)
				if (receiver.get(i).tempReceiver())
					remove(receiver.get(i));
	}

	public static void register(DeltaListener receiver) {
		check();
		// Duplicates are detected by identity.
		if (!DeltaDistributor.receiver.contains(receiver, true))
			DeltaDistributor.receiver.add(receiver);
	}

	public static void remove(DeltaListener receiver) {
		if (DeltaDistributor.receiver == null) return;
		DeltaDistributor.receiver.removeValue(receiver, true);
	}

	public static void update(float delta) {
		updateServerTime(delta);

		if (receiver == null)
			return;
		// Runs backwards because a listener returning true is removed during the loop.
		for (int i = receiver.size - 1; i >= 0; i--)
			if (DeltaDistributor.receiver.get(i).update(delta))
				remove(receiver.get(i));

	}

	private static void updateServerTime(float delta) {
		// The clock runs only after a positive server time has been set.
		if (serverTime > 0) {
			stateTime += delta;
			// One tick per call: stateTime 0.9 plus delta 0.2 gives 1.1, so serverTime grows by
			// one and 0.1 carries over. A delta above 2 still ticks only once and leaves the rest
			// for later calls.
			if (stateTime > 1.f) {
				serverTime++;
				stateTime -= 1.f;
			}
		}
	}

	public static long getServerTime() {
		return serverTime;
	}

	public static void setServerTime(long serverTime) {
		DeltaDistributor.serverTime = serverTime;
	}
}
