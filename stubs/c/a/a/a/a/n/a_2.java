// Stands in for the ad SDK's video-player events holder (c.a.a.a.a.n.a_2): the listener a player's page implements.
package c.a.a.a.a.n;

public class a_2 {
    /** Progress (a), end of the page (b), mute (b(boolean)), ready (d), end of the video UI (e) and play state. */
    public interface iIiiI1i_2 {
        void a(int elapsedMs, int totalMs);

        void a();

        void b();

        void b(boolean mute);

        void d();

        void e();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
