// Stand-in backend (test class path only): an error answer (status.code other than "000").
package stubserver;

public class Fail extends Exception {
    public final String code;

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }
}
