/*
 * Declares read-only access to configuration and remote-session values: names of keys and
 * preference files, counters, limits, pairing tokens and ports. The single mutator is setSettings,
 * which takes a RemoteRecord.
 */
package app.remote.model;

import app.remote.core.util.RemoteRecord;

public interface RemoteConfig {

    String getFileKey();

    String getPrefsName();

    String getSettingsKey();

    /**
     * The only member that accepts input, so any change to what the getters return has to arrive
     * through the record passed here.
     */
    void setSettings(RemoteRecord settings);

    boolean isActive();

    int getIndex();

    String getLabel();

    String getTitle();

    boolean isVisible();

    int getOrder();

    int getPortNumber();

    boolean isEnabled();

    String getRemoteName();

    int getPriority();

    int getSkyLastUsedPort();

    String getSkyLastRemoteIp();

    String getVizioToken();

    int getVizioChallengeType();

    int getFirstOpenTime();

    int getVizioPairingToken();

    int getVizioPort();

    int getTimesOpened();

    String getCurrentTv();

    int getCodeLength();

    int getFlagCount();

    int getDelayMillis();

    int getVersionCode();

    int getRestartedCount();

    int getBatchSize();

    int getRestartsInSession();

    int getRemoteCount();

    int getRetryCount();

    int getMaxAttempts();

    int getTimeoutSeconds();

    boolean isDebug();

    String getLanguageCode();

    int getMode();

    long getTimestamp();
}
