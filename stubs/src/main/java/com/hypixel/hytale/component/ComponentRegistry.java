// Stand-in for the Hytale server: a plug-in's components and systems; saves and restores components with their codecs.
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bson.BsonDocument;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ComponentRegistry<S> {
    private final Store<S> store;
    private final Map<String, ComponentType> types = new LinkedHashMap<>();
    private final Map<String, BuilderCodec> codecs = new LinkedHashMap<>();

    public ComponentRegistry(Store<S> store) {
        this.store = store;
    }

    public <T> ComponentType<S, T> registerComponent(Class<T> type, String id, BuilderCodec<T> codec) {
        ComponentType<S, T> componentType = new ComponentType<>();
        types.put(id, componentType);
        codecs.put(id, codec);
        return componentType;
    }

    public void registerSystem(EntityTickingSystem<S> system) {
        store.systems.add(system);
    }

    public BsonDocument save(Ref<S> ref) {
        BsonDocument saved = new BsonDocument();
        types.forEach((id, type) -> {
            Object component = store.getComponent(ref, type);
            if (component != null) {
                saved.put(id, codecs.get(id).encode(component));
            }
        });
        return saved;
    }

    public void restore(Ref<S> ref, BsonDocument saved) {
        types.forEach((id, type) -> {
            if (saved.containsKey(id)) {
                store.addComponent(ref, type, codecs.get(id).decode(saved.get(id)));
            }
        });
    }
}
