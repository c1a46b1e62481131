// Stand-in for the IronSource ad SDK's reward placement (see IronSource.kt).
package com.ironsource.mediationsdk.model

/**
 * Empty here, while the SDK's Placement carries a placement name and reward name and amount.
 */
class Placement
