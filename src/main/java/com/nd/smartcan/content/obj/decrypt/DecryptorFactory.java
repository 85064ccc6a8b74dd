package com.nd.smartcan.content.obj.decrypt;

import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The encryptions this client can read. Only "none" (the file is kept plain) is known here:
 * a file under any other encryption is refused.
 */
public final class DecryptorFactory {

    public static final String ENCRYPTION_NONE = "none";

    private static final DecryptorFactory INSTANCE = new DecryptorFactory();

    private DecryptorFactory() {
    }

    public static DecryptorFactory getInstance() {
        return INSTANCE;
    }

    /** The names of the encryptions known, comma-separated. */
    public String getEncryptions() {
        return ENCRYPTION_NONE;
    }

    /**
     * The plain bytes [rangeBegin, rangeEnd] of a file (rangeEnd -1: to its end) under the given
     * encryption; with none given, the one kept for the file's MD5 by its download task.
     */
    byte[] decrypt(String localPath, String encryption, long rangeBegin, long rangeEnd) throws Exception {
        if (encryption == null) {
            Secretkey secretkey = TaskOrmDao.getSecretkeyByMd5(Md5.getFileMD5(new File(localPath)));
            if (secretkey == null) {
                throw new Exception("no encryption is known for " + localPath);
            }
            encryption = secretkey.getEncryption();
        }
        if (!ENCRYPTION_NONE.equals(encryption)) {
            throw new Exception("encryption has to be one of '" + getEncryptions() + "'");
        }
        // Any negative rangeEnd means "to the end". Long.MAX_VALUE is then cut to the last byte in
        // read.
        return read(localPath, rangeBegin, rangeEnd < 0 ? Long.MAX_VALUE : rangeEnd);
    }

    private static byte[] read(String localPath, long rangeBegin, long rangeEnd) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(localPath, "r")) {
            // The end is clamped to the last byte. Example: a 10-byte file read from 2 to the end
            // gives end 9 and 8 bytes. A begin past the end, or an empty file, gives an empty
            // array.
            long end = Math.min(rangeEnd, file.length() - 1);
            byte[] data = new byte[(int) Math.max(0, end - rangeBegin + 1)];
            file.seek(rangeBegin);
            file.readFully(data);
            return data;
        }
    }
}
