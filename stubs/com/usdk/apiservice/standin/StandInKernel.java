// Stand-in for the POS device service (com.usdk.apiservice): the EMV kernel, reduced to the order
// of events an EMV payment takes. Not the maker's code and no EMV kernel.
package com.usdk.apiservice.standin;

import android.os.Bundle;
import android.os.RemoteException;

import com.usdk.apiservice.aidl.emv.CAPublicKey;
import com.usdk.apiservice.aidl.emv.CVMMethod;
import com.usdk.apiservice.aidl.emv.CandidateAID;
import com.usdk.apiservice.aidl.emv.CardRecord;
import com.usdk.apiservice.aidl.emv.ECCardLog;
import com.usdk.apiservice.aidl.emv.EMVEventHandler;
import com.usdk.apiservice.aidl.emv.FinalData;
import com.usdk.apiservice.aidl.emv.ICCardLog;
import com.usdk.apiservice.aidl.emv.RecoverCert;
import com.usdk.apiservice.aidl.emv.TransData;
import com.usdk.apiservice.aidl.emv.UEMV;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * On its own thread: init, card checked, application selection among the card's AIDs that a
 * loaded AID prefixes (none: end 60930), final select, read record, cardholder verification
 * (online PIN waits for DF918108), online request with ARQC, and the end with approval when the
 * host's 8A is "00". A tapped card (type 2) has left the field after read record: the run ends
 * there with an ARQC (AC type 2) for the app to take online. Each step after a callback waits for
 * the answer given with responseEvent.
 * stopProcess or halt end the run without further events.
 */
public class StandInKernel extends UEMV.Stub {
    private static final String STOP = "";

    private final List<String> loadedAids = new CopyOnWriteArrayList<>();
    private final Map<String, String> terminalTags = new ConcurrentHashMap<>();
    private final BlockingQueue<String> responses = new LinkedBlockingQueue<>();
    public final List<CAPublicKey> caKeys = new CopyOnWriteArrayList<>();
    private volatile StandInCard card;
    private volatile int cardType;
    private volatile boolean running;

    void present(StandInCard card, int cardType) {
        this.card = card;
        this.cardType = cardType;
    }

    public void reset() {
        stopProcess();
        loadedAids.clear();
        terminalTags.clear();
        caKeys.clear();
        card = null;
    }

    @Override
    public void startProcess(Bundle param, EMVEventHandler handler) {
        final StandInCard current = card;
        final int type = cardType;
        responses.clear();
        terminalTags.clear();
        running = true;
        new Thread(() -> {
            try {
                run(handler, current, type);
            } catch (RemoteException | InterruptedException e) {
                running = false;
            }
        }, "stand-in kernel").start();
    }

    private void run(EMVEventHandler handler, StandInCard card, int type) throws RemoteException, InterruptedException {
        handler.onInitEMV();
        handler.onCardChecked(type);
        List<CandidateAID> candidates = new ArrayList<>();
        List<String> cardAids = new ArrayList<>(Collections.singletonList(card.aid));
        cardAids.addAll(card.moreAids);
        for (String aid : cardAids) {
            for (String loaded : loadedAids) {
                // Each loaded AID is matched as a prefix of the card's AID, as in EMV partial
                // selection, whatever partialSelect was given to manageAID. A loaded A000000003
                // therefore also selects a card AID A000000003101001.
                if (aid.toUpperCase().startsWith(loaded.toUpperCase())) {
                    candidates.add(new CandidateAID(StandInCard.bytes(aid), StandInCard.bytes(card.tags.get("50")), new byte[0], (byte) 1));
                    break;
                }
            }
        }
        if (!running) return;
        if (candidates.isEmpty()) {
            handler.onEndProcess(60930, transData((byte) 0, card));
            return;
        }
        handler.onAppSelect(false, candidates);
        String selected = await("9F06");
        if (selected == null) return;
        handler.onFinalSelect(new FinalData(card.kernelId, StandInCard.bytes(selected)));
        if (await(null) == null) return;
        handler.onReadRecord(new CardRecord(card.flowType, StandInCard.bytes(card.tags.get("5A")),
                StandInCard.bytes(card.aid), card.capkIndex));
        if (await(null) == null) return;
        if (type == 2) {
            running = false;
            handler.onEndProcess(0, transData((byte) 2, card));
            return;
        }
        handler.onCardHolderVerify(new CVMMethod(card.cvm, (byte) 3));
        if (card.cvm == 2) {
            String pinResult = await("DF918108");
            if (pinResult == null) return;
            if (!"01".equals(pinResult) && !"04".equals(pinResult)) {
                handler.onEndProcess(60935, transData((byte) 0, card));
                return;
            }
        }
        // In EMV cryptogram information data, 80 marks an ARQC, 40 a TC and 00 an AAC. Here the
        // value is written directly, with no GENERATE AC sent to a card, whereas an EMV kernel
        // takes it from the card's answer.
        terminalTags.put("9F27", "80");
        handler.onOnlineProcess(transData((byte) 2, card));
        String arc = await("8A");
        if (arc == null) return;
        // Approval rests on the host's 8A alone. 8A holds two ASCII characters, so "3030" decodes
        // to "00" and approves. In EMV, the card's second GENERATE AC, which is never sent here,
        // has the last word.
        boolean approved = "00".equals(new String(StandInCard.bytes(arc), StandardCharsets.US_ASCII));
        terminalTags.put("9F27", approved ? "40" : "00");
        running = false;
        handler.onEndProcess(0, transData((byte) (approved ? 1 : 0), card));
    }

    private TransData transData(byte acType, StandInCard card) {
        StringBuilder tlv = new StringBuilder();
        for (Map.Entry<String, String> tag : card.tags.entrySet()) {
            tlv.append(tag.getKey()).append(String.format("%02X", tag.getValue().length() / 2)).append(tag.getValue());
        }
        return new TransData(acType, card.cvm, card.flowType, StandInCard.bytes(card.tags.get("5A")),
                StandInCard.bytes(card.expiry), StandInCard.bytes(tlv.toString()));
    }

    /**
     * The next answer, or null when stopped or after 30 s; returns the value of tag when given.
     */
    private String await(String tag) throws InterruptedException {
        String response = responses.poll(30, TimeUnit.SECONDS);
        if (response == null || response == STOP || !running) {
            running = false;
            return null;
        }
        return tag == null ? response : terminalTags.getOrDefault(tag, "");
    }

    @Override
    public int responseEvent(String tlvList) {
        terminalTags.putAll(parse(tlvList));
        responses.offer(tlvList);
        return 0;
    }

    @Override
    public void stopProcess() {
        running = false;
        responses.offer(STOP);
    }

    @Override
    public void halt() {
        stopProcess();
    }

    @Override
    public void transfer(String data) {
    }

    @Override
    public int manageAID(int action, String aid, boolean partialSelect) {
        if (action == 3) loadedAids.clear();
        else if (action == 1) loadedAids.add(aid);
        return 0;
    }

    @Override
    public int manageAIDEx(int action, String aid, boolean partialSelect, int kernelType) {
        return manageAID(action, aid, partialSelect);
    }

    @Override
    public int manageRecCert(int action, RecoverCert cert) {
        return 0;
    }

    @Override
    public int setCAPubKey(CAPublicKey key) {
        caKeys.add(key);
        return 0;
    }

    @Override
    public int setDOL(int type, String dol) {
        return 0;
    }

    @Override
    public String getDOL(int type) {
        return "";
    }

    @Override
    public int setTLV(int kernelId, String tag, String value) {
        terminalTags.put(tag, value);
        return 0;
    }

    @Override
    public int setTLVList(int kernelId, String tlvList) {
        terminalTags.putAll(parse(tlvList));
        return 0;
    }

    /**
     * The terminal's value, else the card's, else "" for an absent tag.
     */
    @Override
    public String getTLV(String tag) {
        String value = terminalTags.get(tag);
        StandInCard current = card;
        if (value == null && current != null) value = current.tags.get(tag);
        return value == null ? "" : value;
    }

    @Override
    public String getDataAPDU(String command) {
        return "";
    }

    @Override
    public long getBalance() {
        return 0;
    }

    @Override
    public int getECCLog(byte[] format, List<ECCardLog> logs) {
        return 0;
    }

    @Override
    public int getICCLog(byte[] format, List<ICCardLog> logs) {
        return 0;
    }

    /**
     * BER TLV hex into tag and value hex; one- or two-byte tags, short or 81/82 lengths.
     */
    static Map<String, String> parse(String hex) {
        Map<String, String> tags = new ConcurrentHashMap<>();
        int i = 0;
        while (hex != null && i + 4 <= hex.length()) {
            int tagEnd = i + 2;
            if ((Integer.parseInt(hex.substring(i, i + 2), 16) & 0x1F) == 0x1F) {
                while ((Integer.parseInt(hex.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) tagEnd += 2;
                tagEnd += 2;
            }
            int length = Integer.parseInt(hex.substring(tagEnd, tagEnd + 2), 16);
            int valueStart = tagEnd + 2;
            if (length > 0x80) {
                int lengthBytes = length - 0x80;
                length = Integer.parseInt(hex.substring(valueStart, valueStart + 2 * lengthBytes), 16);
                valueStart += 2 * lengthBytes;
            }
            tags.put(hex.substring(i, tagEnd), hex.substring(valueStart, valueStart + 2 * length));
            i = valueStart + 2 * length;
        }
        return Collections.unmodifiableMap(tags);
    }
}
