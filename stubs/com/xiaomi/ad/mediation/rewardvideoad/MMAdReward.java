// Stand-in for the Xiaomi mediation SDK's reward record.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
