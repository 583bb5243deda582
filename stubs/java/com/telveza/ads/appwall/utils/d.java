// Stand-in for the ad SDK's app wall listener: with no offers nothing is ever reported to it.
package com.telveza.ads.appwall.utils;

public interface d {
}
