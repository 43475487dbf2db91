package ad.mediation.adapter.nativead;

// A native ad a plug-in adapter hands out.
public interface NativeAd {
}
