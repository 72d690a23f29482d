// Stand-in for the Hytale server: keeps components per entity and runs the systems.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store<S> implements ComponentAccessor<S> {
    private final Map<Ref<S>, Map<ComponentType<S, ?>, Object>> entities = new LinkedHashMap<>();
    private final Map<ResourceType<S, ?>, Object> resources = new HashMap<>();
    final List<EntityTickingSystem<S>> systems = new ArrayList<>();

    public Ref<S> addEntity() {
        Ref<S> ref = new Ref<>(this);
        entities.put(ref, new HashMap<>());
        return ref;
    }

    public void removeEntity(Ref<S> ref) {
        entities.remove(ref);
    }

    boolean contains(Ref<S> ref) {
        return entities.containsKey(ref);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        Map<ComponentType<S, ?>, Object> components = entities.get(ref);
        return components == null ? null : (T) components.get(type);
    }

    public <T> void addComponent(Ref<S> ref, ComponentType<S, T> type, T component) {
        entities.get(ref).put(type, component);
    }

    @SuppressWarnings("unchecked")
    public <T> T getResource(ResourceType<S, T> type) {
        return (T) resources.get(type);
    }

    public <T> void putResource(ResourceType<S, T> type, T resource) {
        resources.put(type, resource);
    }

    public List<Ref<S>> getRefs(Query<S> query) {
        return entities.keySet().stream().filter(ref -> query.test(this, ref)).toList();
    }

    public void tick(float dt) {
        CommandBuffer<S> buffer = new CommandBuffer<>(this);
        for (EntityTickingSystem<S> system : systems) {
            ArchetypeChunk<S> chunk = new ArchetypeChunk<>(this, getRefs(system.getQuery()));
            for (int index = 0; index < chunk.refs().size(); index++) {
                system.tick(dt, index, chunk, this, buffer);
            }
        }
    }
}
