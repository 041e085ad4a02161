/*
 * Describes a chat message by its direction, a sender flag and a type, and the type enum maps each
 * kind to a MediaType. The inner AudioBean is bound to its enclosing MessageBean and prepares a
 * voice file. handle() uses the local file at voicePath, or downloads it from strUrl, then decodes
 * it. createMessage() returns the enclosing message, so calls can chain as
 * handle().createMessage().
 */
package com.norvobex.bean.wave;

import com.norvobex.speex.SpeexFileDecoderHelper;
import com.norvobex.speex.WaveFileReader;
import com.norvobex.utile.HttpDownloader;
import com.norvobex.view.sound.Direction;
import com.norvobex.view.sound.MediaType;

import java.io.File;
import java.io.IOException;

public class MessageBean {
    Direction direction;
    private boolean from;//true：发送方，false：接收方
    private MessageType messageType;

    public void setFrom(boolean from) {
        this.from = from;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public boolean getFrom() {
        return from;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * toMediaType is abstract, so each constant must override it, and every override here maps to
     * the MediaType constant of the same meaning.
     */
    public enum MessageType {
        Text {
            @Override
            public MediaType toMediaType() {
                return MediaType.TEXT;
            }
        },
        Picture {
            @Override
            public MediaType toMediaType() {
                return MediaType.PICTURE;
            }
        },
        Notice {
            @Override
            public MediaType toMediaType() {
                return MediaType.NOTICE;
            }
        },
        Audio {
            @Override
            public MediaType toMediaType() {
                return MediaType.AUDIO;
            }
        };

        public abstract MediaType toMediaType();
    }

    public class AudioBean{
        private String strUrl;
        private String voicePath;

        private String amrFile;
        private int[] wavData;

        public AudioBean(String strUrl, String voicePath) {
            this.strUrl = strUrl;
            this.voicePath = voicePath;
        }

        public MessageBean createMessage(){
            return MessageBean.this;
        }

        public String getAmrFile() {
            return amrFile;
        }

        public int[] getWavData() {
            return wavData;
        }

        /**
         * When a file already exists at voicePath, the download is skipped. Decoding runs only if
         * the file exists or a download succeeds, and this is returned either way, so getAmrFile
         * and getWavData stay null after a failed download.
         */
        public AudioBean handle(){
            File file = new File(voicePath);
            if(file.exists() || download()){
                decode();
            }
            return this;
        }
        /**
         * Makes at most three download attempts to voicePath and stops at the first one that
         * succeeds. For example, two failures followed by a success return true after three calls.
         */
        private boolean download(){
            int failCount = 0;
            HttpDownloader httpDownloader = new HttpDownloader();
            int status;
            while (failCount < 3) {
                status = httpDownloader.download(strUrl, voicePath);
                failCount++;
                // 3002: download succeeded
                if (status == 3002) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Decodes the file to a temporary WAV, converts that WAV to AMR, and then reads the WAV,
         * keeping only the first row of its data. Both fields are assigned only after every step
         * succeeds, so an IOException leaves them unchanged.
         */
        private void decode(){
            try {
                SpeexFileDecoderHelper speexFileDecoderHelper = new SpeexFileDecoderHelper(voicePath);
                String tempFileWav = speexFileDecoderHelper.decode();
                String tempFileAmr = speexFileDecoderHelper.wav2amr(tempFileWav);

                WaveFileReader wr = new WaveFileReader(tempFileWav);
                int[] bData = wr.getData()[0];
                wavData = bData;
                amrFile = tempFileAmr;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
