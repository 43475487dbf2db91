// Stand-in for the Xiaomi ad SDK's (obfuscated) video player callbacks.
package c.a.a.a.a.n;

public class a {
    public interface i111iiI_2 {
        void a();

        void a(int currentPosition, int totalDurationMs);

        void b();

        void b(boolean isMute);

        void d();

        void e();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }
}
