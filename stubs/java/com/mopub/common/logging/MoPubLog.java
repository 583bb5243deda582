// Stand-in for the ad network's logging: a plain java.util.logging logger and handler.
package com.mopub.common.logging;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class MoPubLog {

    public static final Logger LOGGER = Logger.getLogger(MoPubLog.class.getName());
    public static final Handler LOG_HANDLER = new ConsoleHandler();
}
