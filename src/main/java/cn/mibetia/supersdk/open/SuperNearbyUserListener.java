/*
 * SuperThirdSdk ignores this listener, since it reports no nearby users.
 */
package cn.mibetia.supersdk.open;

/** Told when the channel's nearby-users view closes. */
public interface SuperNearbyUserListener {
    void onCloseView();
}
