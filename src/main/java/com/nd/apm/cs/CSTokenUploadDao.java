/*
 * Uploads one file to a content server in 512 KiB chunks, using the server, token, policy, date
 * and path carried by a GetTokenEntity. doNet walks the file block by block. getSpliteFile copies
 * each block into a temp.part file beside the source, and sendPart posts that block as a multipart
 * form with the total size, chunk count, chunk index and chunk length. The OkHttp client is built
 * on the first chunk and reused, and the Dentry parsed from the last chunk's response is the
 * result.
 */
package com.nd.apm.cs;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseOKDao;
import com.torsavio.smartbaseutils.net.MarsNetException;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.apm.cs.bean.CSTokenUploadRequestEntity;
import com.nd.apm.cs.bean.Dentry;
import com.nd.apm.cs.bean.GetTokenEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CSTokenUploadDao extends MarsBaseOKDao<Dentry, CSTokenUploadRequestEntity> {

    private JackJsonParser parser = new JackJsonParser();

    private File file;
    private String fileName;
    private GetTokenEntity.DataBean tokenBean;
    /**
     * 524,288 bytes per chunk; doNet and getSpliteFile both derive offsets and lengths from it.
     */
    final int BLOCK_SIZE = 512 * 1024;

    public CSTokenUploadDao(GetTokenEntity getTokenEntity, File file, String fileName) {
        this.tokenBean = getTokenEntity.getData();
        this.file = file;
        this.fileName = fileName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The query values are appended exactly as given, and rename=true goes on every chunk's
        // request.
        return tokenBean.getServer() +
                "/v0.1/upload" +
                "?token=" + tokenBean.getToken() +
                "&policy=" + tokenBean.getPolicy() +
                "&date=" + tokenBean.getDate_time() +
                "&rename=true";
    }

    private Dentry sendPart(long size, int chunks, int blockIndex, File blockFile)
            throws MarsNetException {
        Dentry resp;
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName,
                        RequestBody.create(MediaType.parse("application/zip"), blockFile))
                .addFormDataPart("path", tokenBean.getPath())
                .addFormDataPart("name", fileName)
                .addFormDataPart("scope", "1")
                .addFormDataPart("size", String.valueOf(size))
                .addFormDataPart("chunks", String.valueOf(chunks))
                .addFormDataPart("chunk", String.valueOf(blockIndex))
                .addFormDataPart("chunkSize", String.valueOf(blockFile.length()))
                .build();
        // okHttpClient is inherited; building it on first use lets all chunks of one upload share
        // one client.
        if (okHttpClient == null) {
            okHttpClient = buildClient().build();
        }
        Request request = new Request.Builder()
                .url(getResourceUri())
                .post(requestBody)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                resp = parser.parseObject(readFromInputStream(response), getTargetClass());
                return resp;
            } else {
                // A non-2xx status becomes a MarsNetException with that code and the server's
                // message, or a fixed fallback text when the message is empty. I/O failures map to
                // code 9999.
                throw new MarsNetException(response.code(), !TextUtils.isEmpty(response.message())
                        ? response.message() : "请求失败");
            }
        } catch (IOException e) {
            throw new MarsNetException(9999, e.getMessage());
        }
    }

    private File getSpliteFile(File f, int blockSize, int indx) {
        // Every block reuses the same temp.part path next to the source and deletes any earlier
        // copy first, so a block must be sent before the next one is split.
        File saveFile = new File(f.getParent() + File.separator + "temp.part");
        if (saveFile.exists()) {
            saveFile.delete();
        }
        OutputStream output = null;
        RandomAccessFile oSavedFile = null;
        long len = f.length();
        try {
            oSavedFile = new RandomAccessFile(f, "r");
            // The last block takes only the remaining bytes. For a 1,200,000-byte file, the third
            // block starts at 1,048,576 and holds 151,424 bytes.
            int reqLen = len - indx < blockSize ? (int) (len - indx) : blockSize;
            byte[] out = new byte[reqLen];
            oSavedFile.seek(indx);
            int rLen = oSavedFile.read(out);
            output = new FileOutputStream(saveFile);
            output.write(out, 0, rLen);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oSavedFile != null) {
                try {
                    oSavedFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saveFile;
    }

    @Override
    protected Dentry doNet(CSTokenUploadRequestEntity request) throws MarsNetException {
        long size = file.length();
        Dentry upLoadResultBean = null;
        // For 1,200,000 bytes this gives ceil(2.29) = 3 chunks. An empty file gives 0, so the loop
        // is skipped and null is returned.
        int blockSum = (int) Math.ceil(size * 1.0 / BLOCK_SIZE);
        File blockFile;
        for (int i = 0; i < blockSum; i++) {
            int indx = i * BLOCK_SIZE;
            blockFile = getSpliteFile(file, BLOCK_SIZE, indx);
            // Chunks go out strictly in order, and an exception from any chunk stops the loop, so
            // later chunks are not sent.
            upLoadResultBean = sendPart(size, blockSum, i, blockFile);
        }
        return upLoadResultBean;
    }

}
