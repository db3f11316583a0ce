// Stand-in backend (test class path only): one file part of a multipart/form-data request.
package stubserver;

public class Upload {
    public final String name;
    public final byte[] bytes;

    public Upload(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }
}
