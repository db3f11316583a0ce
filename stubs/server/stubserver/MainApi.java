// Stand-in backend (test class path only): the main screen's calls, 10004 (status for the "+" gate) and 10043 (newest
// version), and the package file that 10043 points to.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class MainApi {
    /** the newest version the server offers (the app's manifest says "1.0") */
    public static String version = "1.1";
    public static String releaseNotes = "1.修复已知问题\n2.优化发布流程";
    private static String sApkPath;

    public static void register() {
        StubServer.route("10004", new Api() {
            @Override
            public void handle(Call c) throws Exception {
                User u = c.user();
                JSONObject user = new JSONObject();
                if (u != null) {
                    user.put("id", u.id);
                    user.put("mobile", u.mobile);
                    user.put("type", u.type);
                    user.put("grade", MoneyApi.grade(u));
                }
                c.out.put("user", user);
                c.out.put("readauth", u == null ? "0" : "1");
                c.out.put("grgyauth", u == null || u.profile.get("grgyauth") == null ? "0" : u.profile.get("grgyauth"));
                c.out.put("is_delete", u != null && u.banned ? "1" : "0");
                String company = u == null ? null : u.profile.get("companyname");
                c.out.put("is_ws", company != null && company.trim().length() > 0 ? "1" : "0");
            }
        });
        StubServer.route("10043", new Api() {
            @Override
            public void handle(Call c) throws Exception {
                c.out.put("version", version);
                c.out.put("release_notes", releaseNotes);
                c.out.put("uploadurl", apkPath());
            }
        });
    }

    /** A small package file (a zip, as an APK is) stored once and served at the path it returns. */
    public static synchronized String apkPath() throws Exception {
        if (sApkPath == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.torvelio.qipeibao\" android:versionName=\"" + version + "\"/>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\nCreated-By: stubserver\r\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            sApkPath = StubServer.get().save("qipeibao_" + version + ".apk", bytes.toByteArray());
        }
        return sApkPath;
    }
}
