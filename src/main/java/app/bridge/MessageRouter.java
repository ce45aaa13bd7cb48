/*
 * MessageRouter is one class whose instances play one of many unrelated roles, chosen by the
 * constructor and recorded in kind, with two untyped slots, data and target, holding that role's
 * state. The roles include a binary message handler and its reply forwarder, a fragment lifecycle
 * forwarder, a master-key description, EditText input helpers, font result delivery, int/float
 * stop arrays, and key, parameter and registry helpers built on Tink's shaded protobuf types. Each
 * method casts data and target to the types its own constructor stored, so a method must only be
 * called on an instance built for that role. Instances reference one another: onMessage creates a
 * reply router around itself, and toKeysetProto builds a kind-16 byte buffer.
 */
package app.bridge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import channel.MessageChannel;
import checks.NullChecks;
import com.google.crypto.tink.shaded.protobuf.b_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.i0_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.z_2;
import common.Provider;
import config.ConfigEntry;
import fonts.FontResult;
import fonts.ResultTask;
import fragments.FragmentRegistry;
import fragments.HostedFragment;
import fragments.KeyFormatFactory;
import handlers.DispatchHandler;
import keymanager.InternalKeyManager;
import keyparams.KeyParameters;
import keyparams.KeyVariant;
import legacyparams.LegacyKeyParameters;
import legacyparams.LegacyKeyVariant;
import messaging.BinaryHandler;
import messaging.BinaryReply;
import messaging.IncomingHandler;
import messaging.ReplyListener;
import platform.Host;
import proto.KeyRecord;
import proto.Marker;
import proto.MaterialType;
import registry.ConstructorEntry;
import registry.ConstructorKey;
import registry.RegistrySnapshot;
import replies.ReplyCallback;
import resources.Styleable;
import support.StateHolder;
import tasks.ErrorTask;
import text.FontCallback;
import wrapping.WrapperEntry;

public final class MessageRouter implements BinaryHandler, ReplyListener {
    public static Provider provider;
    /**
     * data and target carry no fixed type; every method below casts them, so calling a method on
     * an instance built for another role fails with ClassCastException or misreads state.
     */
    public Object data;
    public Object target;
    // Selects which of the roles below this instance plays.
    public int kind;

    /**
     * Kind 16 allocates a byte array of the given size and hands the same array to p_2, so bytes
     * written through target land in data; a negative size throws NegativeArraySizeException.
     */
    public MessageRouter(int size) {
        this.kind = 16;
        byte[] buffer = new byte[size];
        this.data = buffer;
        this.target = new p_2(buffer, size);
    }

    /**
     * Same as the single-int constructor, also kind 16; toKeysetProto reaches it by casting null
     * to Object, which rules out the (int, Marker) overload.
     */
    public MessageRouter(int size, Object ignored) {
        this(size);
    }

    /**
     * Kind 15 takes shallow HashMap copies of the snapshot's maps, so later registrations through
     * this instance do not change the snapshot's own maps; target holds constructor entries and
     * data holds wrappers, as used by the two register methods.
     */
    public MessageRouter(RegistrySnapshot snapshot) {
        this.kind = 15;
        this.target = new HashMap(snapshot.constructors);
        this.data = new HashMap(snapshot.wrappers);
    }

    /**
     * Kind 6 forwards fragment lifecycle events; the CopyOnWriteArrayList in data lets the
     * callbacks iterate over a snapshot, so changes to the list during dispatch do not throw
     * ConcurrentModificationException.
     */
    public MessageRouter(FragmentRegistry fragmentRegistry) {
        this.kind = 6;
        NullChecks.checkParameter(fragmentRegistry, "fragmentManager");
        this.target = fragmentRegistry;
        this.data = new CopyOnWriteArrayList();
    }

    /**
     * The marker is never read.
     */
    public MessageRouter(Marker marker) {
        // The bare null makes Java pick the (int, Marker) overload, because Marker is more
        // specific than Object; the result is a kind-12 instance holding the legacy default
        // variant and no key size.
        this(12, null);
    }

    /**
     * Kind 5 with an Animation in target and nothing in data; the Animator constructor below is
     * the reverse, so a kind-5 instance has only one of the two slots set.
     */
    public MessageRouter(Animation animation) {
        this.kind = 5;
        this.target = animation;
        this.data = null;
    }

    public MessageRouter(TextView textView) {
        this.kind = 1;
        // getClass() dereferences the argument, so a null TextView fails here with
        // NullPointerException instead of being stored.
        textView.getClass();
        this.target = textView;
    }

    /**
     * The kind passed in is stored as is, so kinds not listed in the switch, such as 14, keep
     * their own number but get a lock and an insertion-ordered map.
     */
    public MessageRouter(int kind, Marker marker) {
        this.kind = kind;
        switch (kind) {
            // Kinds 11 and 12 leave the key size in target null, so toParameters or
            // toLegacyParameters throws "Key size is not set" until target is filled in.
            case 11:
                this.target = null;
                this.data = KeyVariant.DEFAULT;
                return;
            case 12:
                this.target = null;
                this.data = LegacyKeyVariant.DEFAULT;
                return;
            case 13: {
                this.target = null;
                this.data = null;
                // The Android Keystore provider needs API 23; below that the branch skips to the
                // exception after the if.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        this.data = keyStore;
                        // load(null) must run before the keystore can be queried; if it fails, any
                        // GeneralSecurityException or IOException is rethrown as
                        // IllegalStateException, so the constructor never returns a half-loaded
                        // store.
                        keyStore.load(null);
                        return;
                    } catch (GeneralSecurityException | IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                throw new IllegalStateException("need Android Keystore on Android M or newer");
            }
            case 15:
                this.target = new HashMap();
                this.data = new HashMap();
                return;
            // The lock in target and the LinkedHashMap in data are not used by the methods shown;
            // the map keeps entries in insertion order.
            default:
                this.target = new ReentrantLock();
                this.data = new LinkedHashMap();
                return;
        }
    }

    /**
     * The int is in third position, so this resolves to (data, target, kind): the channel goes to
     * data and the handler to target, which is what onMessage casts them to.
     */
    public MessageRouter(MessageChannel channel, IncomingHandler handler) {
        this(channel, handler, 20);
    }

    /**
     * Kind 7 describes a master key by alias; below API 23 data stays null and spec is never cast,
     * while on newer versions a spec of another type throws ClassCastException here.
     */
    public MessageRouter(Object spec, String keyAlias) {
        this.kind = 7;
        this.target = keyAlias;
        this.data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (KeyGenParameterSpec) spec : null;
    }

    /**
     * Kind 22 installs a new DispatchHandler that refers back to this instance into the holder,
     * replacing whatever handler the holder had before.
     */
    public MessageRouter(Host host, StateHolder holder) {
        this.kind = 22;
        this.target = host;
        this.data = holder;
        holder.handler = new DispatchHandler(15, this);
    }

    /**
     * Kind 10 accepts cls only if the key manager has a primitive factory for it, or if it is
     * Void; Void passes here but is rejected later by getPrimitive.
     */
    public MessageRouter(InternalKeyManager keyManager, Class<?> cls) {
        this.kind = 10;
        if (!keyManager.primitiveFactories.keySet().contains(cls) && !Void.class.equals(cls)) {
            throw new IllegalArgumentException(String.format("Given internalKeyMananger %s does not support primitive class %s", keyManager.toString(), cls.getName()));
        }
        this.target = keyManager;
        this.data = cls;
    }

    public MessageRouter(Object ignored) {
        // Resolves to the (int, Marker) overload for the same reason as above, giving kind 11 with
        // the default variant and no key size.
        this(11, null);
    }

    /**
     * The Animator is wrapped in a fresh AnimatorSet held in data, with target left null.
     */
    public MessageRouter(Animator animator) {
        this.kind = 5;
        this.target = null;
        AnimatorSet animatorSet = new AnimatorSet();
        this.data = animatorSet;
        animatorSet.play(animator);
    }

    /**
     * Kind 0 pairs the EditText with an EditTextHelper; wrapKeyListener, applyAttributes and
     * wrapInputConnection all go through that helper.
     */
    public MessageRouter(EditText editText) {
        this.kind = 0;
        this.target = editText;
        this.data = new textinput.EditTextHelper(editText);
    }

    /**
     * Works on a Map or a JSONObject in data; null data yields null, a missing JSON key yields
     * null through opt, and any other data type throws ClassCastException.
     */
    public final Object getValue(String key) {
        Object data = this.data;
        if (data == null) {
            return null;
        }
        if (data instanceof Map) {
            return ((Map) data).get(key);
        }
        if (!(data instanceof JSONObject)) {
            throw new ClassCastException();
        }
        return ((JSONObject) data).opt(key);
    }

    @Override
    public final void onMessage(ByteBuffer message, ReplyCallback callback) {
        // The payload is decoded with the channel's codec; the reply object is a kind-19 router
        // with this instance as data and the callback as target, so its onReply encodes the answer
        // with the same channel's codec before calling back.
        try {
            ((IncomingHandler) this.target).handle(((MessageChannel) this.data).codec.decode(message), new MessageRouter(this, callback, 19));
        } catch (RuntimeException e) {
            // A RuntimeException from decoding or handling is logged under the channel's name, and
            // the callback is still answered with null.
            Log.e("BasicMessageChannel#" + ((MessageChannel) this.data).name, "Failed to handle message", e);
            callback.reply(null);
        }
    }

    /**
     * Each fragment callback follows one pattern: validate the fragment, then, if the registry has
     * a parent fragment, pass the event to the parent's manager's dispatcher with recursive set to
     * true, so the event moves up one nesting level at a time.
     */
    public final void onFragmentPreAttached(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentPreAttached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    /**
     * Attach events follow the same path as pre-attach and read the host context first.
     */
    public final void onFragmentAttached(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        Context context = ((FragmentRegistry) this.target).host.context;
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentAttached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentPreCreated(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentPreCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentCreated(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentActivityCreated(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentActivityCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentStarted(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentStarted(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentResumed(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        Context context = ((FragmentRegistry) this.target).host.context;
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentResumed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentPaused(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentPaused(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentStopped(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentStopped(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    /**
     * The bundle is passed up to the parent's dispatcher unchanged, so every level sees the same
     * instance.
     */
    public final void onFragmentSaveInstanceState(HostedFragment fragment, Bundle bundle, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentSaveInstanceState(fragment, bundle, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentViewDestroyed(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentViewDestroyed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentDestroyed(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentDestroyed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    /**
     * The view is checked in the same way as the fragment before anything is forwarded.
     */
    public final void onFragmentViewCreated(HostedFragment fragment, View view, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        NullChecks.checkParameter(view, "v");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentViewCreated(fragment, view, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    public final void onFragmentDetached(HostedFragment fragment, boolean recursive) {
        NullChecks.checkParameter(fragment, "f");
        HostedFragment parent = ((FragmentRegistry) this.target).parent;
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.onFragmentDetached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            Marker.consume(iterator.next());
            throw null;
        }
    }

    @Override
    public final void onReply(Object reply) {
        // Kind 18 holds a ConfigEntry in target and a StateHolder in data; it removes that entry
        // from the holder's queue and logs an error when entries remain. Every other kind takes
        // the reply-forwarding path set up by onMessage.
        switch (this.kind) {
            case 18: {
                StateHolder holder = (StateHolder) this.data;
                holder.queue.remove((ConfigEntry) this.target);
                if (!holder.queue.isEmpty()) {
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + String.valueOf(((ConfigEntry) this.target).generation));
                }
                return;
            }
            default:
                ((BinaryReply) this.target).reply(((MessageChannel) ((MessageRouter) this.data).data).codec.encode(reply));
                return;
        }
    }

    @Override
    public final String toString() {
        // For kind 7, with alias k present in the keystore, the result is MasterKey{keyAlias=k,
        // isKeyStoreBacked=true}. The flag is false below API 23, when the alias is absent, or
        // when loading fails, because the listed exceptions are swallowed.
        switch (this.kind) {
            case 7:
                StringBuilder builder = new StringBuilder("MasterKey{keyAlias=");
                builder.append((String) this.target);
                builder.append(", isKeyStoreBacked=");
                boolean keyStoreBacked = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        if (keyStore.containsAlias((String) this.target)) {
                            keyStoreBacked = true;
                        }
                    } catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
                    }
                }
                builder.append(keyStoreBacked);
                builder.append("}");
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * This and the next constructor differ only in the position of the int, and callers pick one
     * by argument order; for example (this, callback, 19) fills data, then target, then kind.
     */
    public MessageRouter(Object data, Object target, int kind) {
        this.kind = kind;
        this.data = data;
        this.target = target;
    }

    public MessageRouter(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /**
     * NumberKeyListener instances are returned unwrapped; any other listener, null included, goes
     * to the helper implementation for wrapping.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            textinput.EditTextHelper helper = (textinput.EditTextHelper) this.data;
            return helper.impl.wrapKeyListener(keyListener);
        }
        return keyListener;
    }

    public final void applyAttributes(AttributeSet attributeSet, int defStyleAttr) {
        Context context = ((EditText) this.target).getContext();
        int[] attrs = Styleable.editTextAttrs;
        // The TypedArray is recycled in finally, so it is released even if reading index 14
        // throws; enabled stays true when the attribute is absent, and setEnabled runs only after
        // recycling.
        TypedArray array = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0);
        boolean enabled = true;
        try {
            if (array.hasValue(14)) {
                enabled = array.getBoolean(14, true);
            }
        } finally {
            array.recycle();
        }
        ((textinput.EditTextHelper) this.data).impl.setEnabled(enabled);
    }

    public final InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        textinput.EditTextHelper helper = (textinput.EditTextHelper) this.data;
        // A null connection is returned as null without going through the helper.
        if (inputConnection != null) {
            return helper.impl.wrapInputConnection(inputConnection, editorInfo);
        }
        helper.getClass();
        return null;
    }

    public final void deliverResult(FontResult result) {
        int status = result.status;
        // Status 0 posts a ResultTask carrying the typeface, and any other status posts an
        // ErrorTask carrying that status; both go to the Handler in data, so the callback runs on
        // that handler's thread, not the caller's.
        if (status == 0) {
            FontCallback callback = (FontCallback) this.target;
            ((Handler) this.data).post(new ResultTask(this, callback, result.typeface, 0));
        } else {
            FontCallback callback = (FontCallback) this.target;
            ((Handler) this.data).post(new ErrorTask(this, callback, status));
        }
    }

    /**
     * Kind 3 with two int values at positions 0 and 1; the three-value form below adds a middle
     * value at 0.5.
     */
    public MessageRouter(int start, int end) {
        this.kind = 3;
        this.target = new int[]{start, end};
        this.data = new float[]{0.0f, 1.0f};
    }

    public MessageRouter(int start, int center, int end) {
        this.kind = 3;
        this.target = new int[]{start, center, end};
        this.data = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Positions are read pairwise by index, so a second list shorter than the first throws
     * IndexOutOfBoundsException, extra entries in the second list are ignored, and a null element
     * fails on unboxing.
     */
    public MessageRouter(ArrayList arrayList, ArrayList arrayList2) {
        int size = arrayList.size();
        this.kind = 3;
        this.target = new int[size];
        this.data = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.target)[i] = ((Integer) arrayList.get(i)).intValue();
            ((float[]) this.data)[i] = ((Float) arrayList2.get(i)).floatValue();
        }
    }

    /**
     * Void is allowed by the kind-10 constructor but refused here; the key is validated by the
     * manager before the primitive of the stored class is requested.
     */
    public final Object getPrimitive(b_2 key) throws GeneralSecurityException {
        if (Void.class.equals(this.data)) {
            throw new GeneralSecurityException("Cannot create a primitive for Void");
        }
        InternalKeyManager keyManager = (InternalKeyManager) this.target;
        keyManager.validateKey(key);
        return keyManager.getPrimitive(key, (Class) this.data);
    }

    /**
     * Key size is checked before variant, so with both missing the message reports the key size.
     */
    public final KeyParameters toParameters() throws GeneralSecurityException {
        Integer keySize = (Integer) this.target;
        if (keySize != null) {
            KeyVariant variant = (KeyVariant) this.data;
            if (variant != null) {
                return new KeyParameters(keySize, variant);
            }
            throw new GeneralSecurityException("Variant is not set");
        }
        throw new GeneralSecurityException("Key size is not set");
    }

    /**
     * Same checks and order as toParameters, using the legacy parameter and variant types.
     */
    public final LegacyKeyParameters toLegacyParameters() throws GeneralSecurityException {
        Integer keySize = (Integer) this.target;
        if (keySize != null) {
            LegacyKeyVariant variant = (LegacyKeyVariant) this.data;
            if (variant != null) {
                return new LegacyKeyParameters(keySize, variant);
            }
            throw new GeneralSecurityException("Variant is not set");
        }
        throw new GeneralSecurityException("Key size is not set");
    }

    /**
     * Parses a key format from keyData, validates it, creates a key, and packs the type URL, the
     * serialized key bytes and the manager's material type into a KeyRecord; an i0_2 raised along
     * the way becomes GeneralSecurityException.
     */
    public final KeyRecord toKeysetProto(k_2 keyData) throws GeneralSecurityException {
        try {
            KeyFormatFactory factory = ((InternalKeyManager) this.target).keyFactory();
            c0_2 keyFormat = factory.parseKeyFormat(keyData);
            factory.validateKeyFormat(keyFormat);
            c0_2 key = factory.createKey(keyFormat);
            z_2 builder = KeyRecord.newBuilder();
            String typeUrl = ((InternalKeyManager) this.target).getKeyType();
            builder.f();
            KeyRecord.setTypeUrl((KeyRecord) builder.d, typeUrl);
            key.getClass();
            j_2 byteString;
            try {
                // Serialize the key into a buffer of exactly its serialized size.
                int size = key.c(null);
                // The kind-16 constructor gives output.data and output.target the same array, so
                // the bytes written at the next line are the ones wrapped below.
                MessageRouter output = new MessageRouter(size, (Object) null);
                key.g((p_2) output.target);
                p_2 encoder = (p_2) output.target;
                // After the key is written, a nonzero difference between the encoder's D and E
                // fields makes this throw IllegalStateException instead of wrapping the array.
                if (encoder.D - encoder.E != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                byteString = new j_2((byte[]) output.data);
            } catch (IOException e) {
                throw new RuntimeException(key.d("ByteString"), e);
            }
            builder.f();
            KeyRecord.setValue((KeyRecord) builder.d, byteString);
            MaterialType materialType = ((InternalKeyManager) this.target).keyMaterialType();
            builder.f();
            KeyRecord.setMaterialType((KeyRecord) builder.d, materialType);
            return (KeyRecord) builder.c();
        } catch (i0_2 e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    /**
     * Entries are keyed by the pair of key class and primitive class. The first registration is
     * stored. Registering an entry equal to the existing one, checked in both directions, changes
     * nothing, while a non-equal one throws and leaves the stored entry in place.
     */
    public final void registerPrimitiveConstructor(ConstructorEntry entry) throws GeneralSecurityException {
        ConstructorKey key = new ConstructorKey(entry.keyClass, entry.primitiveClass);
        if (!((Map) this.target).containsKey(key)) {
            ((Map) this.target).put(key, entry);
            return;
        }
        ConstructorEntry existing = (ConstructorEntry) ((Map) this.target).get(key);
        if (!existing.equals(entry) || !entry.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: " + key);
        }
    }

    /**
     * Wrappers are keyed by their input class and follow the same rule: the first one is stored,
     * an equal duplicate is a no-op, a non-equal one throws, and null throws NullPointerException
     * before the map is touched.
     */
    public final void registerPrimitiveWrapper(WrapperEntry wrapper) throws GeneralSecurityException {
        if (wrapper != null) {
            Class inputClass = wrapper.getInputClass();
            if (!((Map) this.data).containsKey(inputClass)) {
                ((Map) this.data).put(inputClass, wrapper);
                return;
            }
            WrapperEntry existing = (WrapperEntry) ((Map) this.data).get(inputClass);
            if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + inputClass);
            }
            return;
        }
        throw new NullPointerException("wrapper must be non-null");
    }
}
