// Stand-in backend (test class path only): one handler per pack_no of the app's app.php requests.
package stubserver;

public interface Api {
    void handle(Call c) throws Exception;
}
