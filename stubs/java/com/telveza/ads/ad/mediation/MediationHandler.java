// Stand-in for the ad SDK's mediation handler: only passed around, nothing of it is called.
package com.telveza.ads.ad.mediation;

public class MediationHandler {
}
