// Stand-in for the POS device service (com.usdk.apiservice): the chip, stripe and contactless card
// readers, which report the card a test inserts, swipes or taps. Not the maker's code.
package com.usdk.apiservice.standin;

import android.os.Bundle;
import android.os.RemoteException;

import com.usdk.apiservice.aidl.data.ApduResponse;
import com.usdk.apiservice.aidl.data.BytesValue;
import com.usdk.apiservice.aidl.data.IntValue;
import com.usdk.apiservice.aidl.icreader.OnInsertListener;
import com.usdk.apiservice.aidl.icreader.UICCpuReader;
import com.usdk.apiservice.aidl.magreader.OnSwipeListener;
import com.usdk.apiservice.aidl.magreader.UMagReader;
import com.usdk.apiservice.aidl.rfreader.OnPassListener;
import com.usdk.apiservice.aidl.rfreader.URFReader;

public final class StandInReaders {
    private StandInReaders() {
    }

    /**
     * Chip reader: a searching listener hears of an inserted card once; the card stays in until
     * removed. The chip answers a SELECT with status 9000.
     */
    public static class Chip extends UICCpuReader.Stub {
        private final StandInKernel kernel;
        private volatile OnInsertListener listener;
        private volatile boolean cardIn;
        private boolean powered;

        Chip(StandInKernel kernel) {
            this.kernel = kernel;
        }

        public void insert(StandInCard card) throws RemoteException {
            kernel.present(card, 1);
            cardIn = true;
            OnInsertListener current = listener;
            listener = null;
            if (current != null) current.onCardInsert();
        }

        public void remove() {
            cardIn = false;
            powered = false;
        }

        @Override
        public void searchCard(OnInsertListener listener) {
            this.listener = listener;
        }

        @Override
        public void stopSearch() {
            listener = null;
        }

        @Override
        public boolean isCardIn() {
            return cardIn;
        }

        @Override
        public void initModule(int voltage, int mode) {
        }

        @Override
        public void powerUp(BytesValue atr, IntValue atrLength) throws RemoteException {
            if (!cardIn) throw new RemoteException("no card");
            powered = true;
            atr.setData(new byte[]{0x3B, 0x00});
            atrLength.setData(2);
        }

        @Override
        public ApduResponse exchangeApdu(byte[] apdu) throws RemoteException {
            if (!powered) throw new RemoteException("card not powered");
            return new ApduResponse(0, (byte) 0x90, (byte) 0x00);
        }

        @Override
        public void powerDown() {
            powered = false;
        }
    }

    /**
     * Stripe reader: a searching listener gets the tracks of the next swipe.
     */
    public static class Stripe extends UMagReader.Stub {
        private volatile OnSwipeListener listener;

        public void swipe(String track1, String track2, String track3) throws RemoteException {
            OnSwipeListener current = listener;
            listener = null;
            if (current == null) return;
            Bundle tracks = new Bundle();
            tracks.putString("TRACK1", track1);
            tracks.putString("TRACK2", track2);
            tracks.putString("TRACK3", track3);
            current.onSuccess(tracks);
        }

        @Override
        public void searchCard(int timeoutSeconds, OnSwipeListener listener) {
            this.listener = listener;
        }

        @Override
        public void stopSearch() {
            listener = null;
        }

        @Override
        public void setTrackType(int type) {
        }

        @Override
        public void enableTrack(int tracks) {
        }
    }

    /**
     * Contactless reader: a searching listener hears of a tapped card once, as type 2 (a card other
     * than the MIFARE types 0 and 1).
     */
    public static class Contactless extends URFReader.Stub {
        private final StandInKernel kernel;
        private volatile OnPassListener listener;

        Contactless(StandInKernel kernel) {
            this.kernel = kernel;
        }

        public void tap(StandInCard card) throws RemoteException {
            kernel.present(card, 2);
            OnPassListener current = listener;
            listener = null;
            if (current != null) current.onCardPass(2);
        }

        @Override
        public void searchCard(OnPassListener listener) {
            this.listener = listener;
        }

        @Override
        public void stopSearch() {
            listener = null;
        }
    }
}
