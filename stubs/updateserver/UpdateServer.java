/*
 * Stand-in for the game's update server, which is not part of this program. It answers the
 * client's hello and its requests for archive groups on 127.0.0.1, serving the groups that it
 * finds in a data folder, with each archive's reference table and the master index worked out
 * from those files.
 *
 * Usage: java -cp target/classes updateserver.UpdateServer WORLD_ID DATA_FOLDER [REVISION]
 *
 * It listens on ports 40000 + WORLD_ID and 50000 + WORLD_ID. A hello whose revision is not
 * REVISION (606 when not given) is refused with code 6, "out of date".
 *
 * Data folder: one folder per archive, named by its id; in it one file per group, named by the
 * group id, or "id-name" for a group that the client asks for by name (a name with slashes is a
 * path: "0-amd64/libjaggl.so"). The file holds the group's data as the client unpacks it (one
 * file, id 0). Every group is sent as a stored container, at
 * version 1. An archive with no folder gets an empty table.
 */
package updateserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;

public final class UpdateServer {
    /** The archive that holds the reference tables, and the group of it that is the master index. */
    private static final int TABLES = 255;
    private static final int HELLO = 15;
    private static final int OUT_OF_DATE = 6;
    private static final int BLOCK = 512;

    /** Stored containers by archive id and group id. */
    private final Map<Integer, Map<Integer, byte[]>> containers = new TreeMap<Integer, Map<Integer, byte[]>>();
    private final int revision;

    UpdateServer(File folder, int revision) throws IOException {
        this.revision = revision;
        Map<Integer, byte[]> tables = new TreeMap<Integer, byte[]>();
        ByteArrayOutputStream master = new ByteArrayOutputStream();
        DataOutputStream masterOut = new DataOutputStream(master);
        for (int archive = 0; archive < TABLES; archive++) {
            Map<Integer, byte[]> groups = new TreeMap<Integer, byte[]>();
            Map<Integer, String> names = new TreeMap<Integer, String>();
            Path root = new File(folder, Integer.toString(archive)).toPath();
            if (Files.isDirectory(root)) {
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root)) {
                    files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
                }
                for (Path file : files) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                    int dash = name.indexOf('-');
                    int group = Integer.parseInt(dash < 0 ? name : name.substring(0, dash));
                    groups.put(group, stored(Files.readAllBytes(file)));
                    if (dash >= 0)
                        names.put(group, name.substring(dash + 1));
                }
            }
            containers.put(archive, groups);
            byte[] table = stored(referenceTable(groups, names));
            tables.put(archive, table);
            masterOut.writeInt(crc(table));
            masterOut.writeInt(1);
        }
        tables.put(TABLES, stored(master.toByteArray()));
        containers.put(TABLES, tables);
    }

    /** A stored container: type 0, the length, the data. */
    private static byte[] stored(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeInt(data.length);
        out.write(data);
        return bytes.toByteArray();
    }

    private static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    /** The name hash that the client looks groups and files up by. */
    private static int hash(String name) {
        int hash = 0;
        for (byte b : name.toLowerCase().getBytes(Charset.forName("windows-1252")))
            hash = hash * 31 + (b & 0xff);
        return hash;
    }

    /**
     * A reference table in format 6, revision 1: the group ids, their name hashes when any group
     * has a name, their CRCs and versions, one file (id 0, named "") per group.
     */
    private static byte[] referenceTable(Map<Integer, byte[]> groups, Map<Integer, String> names)
            throws IOException {
        boolean named = !names.isEmpty();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(6);
        out.writeInt(1);
        out.writeByte(named ? 1 : 0);
        out.writeShort(groups.size());
        int last = 0;
        for (int group : groups.keySet()) {
            out.writeShort(group - last);
            last = group;
        }
        if (named) {
            for (int group : groups.keySet())
                out.writeInt(hash(names.containsKey(group) ? names.get(group) : ""));
        }
        for (byte[] container : groups.values())
            out.writeInt(crc(container));
        for (int i = 0; i < groups.size(); i++)
            out.writeInt(1);
        for (int i = 0; i < groups.size(); i++)
            out.writeShort(1);
        for (int i = 0; i < groups.size(); i++)
            out.writeShort(0);
        if (named) {
            for (int i = 0; i < groups.size(); i++)
                out.writeInt(hash(""));
        }
        return bytes.toByteArray();
    }

    /** Answers one client: the hello, then its requests, until it closes the connection. */
    void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        if (in.readUnsignedByte() != HELLO)
            return;
        if (in.readInt() != revision) {
            out.write(OUT_OF_DATE);
            out.flush();
            return;
        }
        out.write(0);
        out.flush();
        while (true) {
            int type = in.readUnsignedByte();
            int archive = in.readUnsignedByte();
            int group = in.readUnsignedShort();
            // 0 and 1 ask for a group; 2 and 3 say whether the player is in game.
            if (type > 1)
                continue;
            Map<Integer, byte[]> groups = containers.get(archive);
            byte[] container = groups == null ? null : groups.get(group);
            if (container == null)
                container = stored(new byte[0]);
            out.write(reply(archive, group, container));
            out.flush();
        }
    }

    /** The archive, the group and the container, in blocks of 512 bytes led by 0xff after the first. */
    private static byte[] reply(int archive, int group, byte[] container) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] head = {(byte) archive, (byte) (group >> 8), (byte) group};
        int written = 0;
        for (int i = 0; i < head.length + container.length; i++) {
            if (written == BLOCK) {
                bytes.write(0xff);
                written = 1;
            }
            bytes.write(i < head.length ? head[i] : container[i - head.length]);
            written++;
        }
        return bytes.toByteArray();
    }

    private void listen(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    final Socket socket = server.accept();
                    new Thread(() -> {
                        try {
                            serve(socket);
                        } catch (IOException closed) {
                        } finally {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }).start();
                } catch (IOException exception) {
                    return;
                }
            }
        });
        thread.start();
    }

    public static void main(String[] args) throws IOException {
        int world = Integer.parseInt(args[0]);
        UpdateServer server = new UpdateServer(new File(args[1]),
                args.length > 2 ? Integer.parseInt(args[2]) : 606);
        server.listen(40000 + world);
        server.listen(50000 + world);
        System.out.println("Update server for world " + world + " on 127.0.0.1:" + (40000 + world)
                + " and " + (50000 + world));
    }
}
