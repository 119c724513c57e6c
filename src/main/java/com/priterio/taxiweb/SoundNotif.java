/*
 * Plays notification sounds through MediaPlayer on the ring stream, one at a time, through a
 * static queue that every instance shares. Each instance takes a file path stored in the
 * activity's preferences, or falls back to a default URI, and prepares its player in the
 * constructor. start enqueues the sound; stop, or the end of a non-looping sound, dequeues it and
 * starts the next one.
 */
package com.priterio.taxiweb;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.util.ArrayDeque;

public class SoundNotif {

    MediaPlayer mp;
    boolean isPrepeared=false;
    boolean startOnPrepeared=false;

    public SoundNotif(Context cont, String rfield, String mp3name, String default_url_resource_name, boolean loop, Uri uri)
    {
        // Activity.getPreferences reads MainActivity's own preference file, not the default one
        // written by Tools.saveText; Tools.activ_ must be set before construction.
        File f = new File(Tools.activ_.getPreferences(Context.MODE_PRIVATE).getString(rfield, mp3name));


        Uri mysound = null;
        if(f.exists()&&f.canRead()) {
            mysound = Uri.parse(f.toString());
        }
        else
        {
            // Used when the stored or default path names no readable file.
            mysound = Uri.parse(default_url_resource_name);
        }

        AudioManager audioManager = (AudioManager) cont.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_RING);
        mp.setVolume(volume,volume);
        mp.setLooping(loop);
        try{
            mp.setDataSource(cont, mysound);
        }
        catch(Exception e)
        {
            // A sound that cannot be opened stays silent: mp is null from here on.
            mp.release();
            mp = null;
            return;
        }

        if(!loop)
        {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer _mp) {
                    // Playback ends through stop, which removes this sound from the queue and
                    // starts the next; looping sounds leave the queue only by an explicit stop.
                    stop();
                }
            });
        }

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer _mp) {
                isPrepeared=true;
                // startOnPrepeared records a start that was asked for before preparation, so
                // startNow can wait instead of starting an unprepared player.
                if(startOnPrepeared) startNow();
                startOnPrepeared=false;
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer _mp, int what, int extra) {
                mp.release();
                return false;
            }
        });

        isPrepeared=false;
        try{
            mp.prepare();
        }
        catch(Exception e){ mp.release(); mp = null;}
    }

    public SoundNotif(Context cont, String rfield, String mp3name, int default_id_resource, boolean loop, Uri uri)
    {
        this(cont, rfield, mp3name, "android.resource://" + cont.getPackageName() + "/" + default_id_resource, loop, uri);
    }

    public void start()
    {
        // Plays now only if this is the sole queued item. Otherwise it waits for a stop()
        // elsewhere to call nextItem. A sound without a player is not queued.
        if (mp == null) return;
        queue.add(this);
        if(queue.size()==1) nextItem();
    }

    public void stop(){
        if (mp != null && mp.isPlaying()) {
            isPrepeared=false;
            mp.stop();
            try {
                // Preparing again after stop lets the same player be started again later.
                mp.prepare();
            }catch (Exception e){}
        }

        queue.remove(this);
        nextItem();
    }

    void startNow(){
        if(!isPrepeared) {
            startOnPrepeared=true;
            return;
        }
        mp.start();
    }

    /**
     * Static, so it is shared by every SoundNotif instance; first in, first out.
     */
    static ArrayDeque<SoundNotif> queue = new ArrayDeque<>();
    /**
     * Example: A starts with an empty queue and plays; B starts and waits behind it; when A
     * finishes, stop removes A and nextItem starts B.
     */
    static void nextItem()
    {
        if(queue.size()<1) return;

        SoundNotif snf = queue.peek();
        snf.startNow();
    }
}
