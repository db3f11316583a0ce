// Stand-in backend (test class path only): a handler for a plain path (web pages, the VIN service, downloads).
package stubserver;

public interface Page {
    Reply serve(Request r) throws Exception;
}
