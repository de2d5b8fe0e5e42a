// Part of the IM server stand-in (see ImServer): workflow definitions, the workflows users create
// from them, and their approval. A workflow is created by one account and waits for its approver,
// who agrees or rejects it with an opinion (a rejection needs one).
package imserver;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ApprovalRoutes {
    private static final Set<String> CREATE_KEYS = Set.of("define_id", "approver");
    private final List<Map<String, Object>> defines = new CopyOnWriteArrayList<>();
    /** Oldest first. */
    private final List<Map<String, Object>> workflows = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    void register(ImServer server) {
        server.route("app/new_query_workflowdefine", request -> {
            String md5 = definesMd5();
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("result_md5", md5);
            answer.put("is_same", md5.equals(request.get("result_md5")));
            if (!md5.equals(request.get("result_md5"))) {
                answer.put("workflowdefinelist", defines);
            }
            return answer;
        });
        server.route("app/workflowcreate", request -> {
            Map<String, Object> define = find(defines, "id", request.get("define_id"));
            if (define == null) {
                return ImServer.answer(404, "No such workflow definition");
            }
            if (request.account == null || request.get("approver") == null) {
                return ImServer.answer(400, "Creator and approver are required");
            }
            Map<String, String> fields = new TreeMap<>(request.params);
            fields.keySet().removeAll(CREATE_KEYS);
            Map<String, Object> workflow = new LinkedHashMap<>();
            workflow.put("workflowid", String.valueOf(nextId.getAndIncrement()));
            workflow.put("name", define.get("name"));
            workflow.put("creator", request.account);
            workflow.put("approver", request.get("approver"));
            workflow.put("create_time", System.currentTimeMillis());
            workflow.put("state", "pending");
            workflow.put("fields", fields);
            workflows.add(workflow);
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("id", workflow.get("workflowid"));
            return answer;
        });
        server.route("app/workflowlist", request -> {
            String type = String.valueOf(request.get("type"));
            if (!Set.of("todo", "done", "mine").contains(type)) {
                return ImServer.answer(400, "Unknown list type " + type);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            String after = request.get("firstworkflowid");
            boolean started = after == null;
            int count = Integer.parseInt(String.valueOf(request.get("count")));
            for (int i = workflows.size() - 1; i >= 0 && rows.size() < count; i--) {
                Map<String, Object> workflow = workflows.get(i);
                if (started && inList(type, workflow, request.account)) {
                    Map<String, Object> row = new LinkedHashMap<>(workflow);
                    row.remove("fields");
                    rows.add(row);
                }
                started = started || workflow.get("workflowid").equals(after);
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("workflowlist", rows);
            return answer;
        });
        server.route("app/workflowquery", request -> {
            Map<String, Object> workflow = find(workflows, "workflowid", request.get("workflowid"));
            if (workflow == null || !(Objects.equals(request.account, workflow.get("creator"))
                    || Objects.equals(request.account, workflow.get("approver")))) {
                return ImServer.answer(404, "No such workflow");
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.putAll(workflow);
            List<Map<String, String>> fields = new ArrayList<>();
            @SuppressWarnings("unchecked")
            Map<String, String> values = (Map<String, String>) workflow.get("fields");
            values.forEach((label, value) -> fields.add(Map.of("label", label, "value", value)));
            answer.put("fields", fields);
            return answer;
        });
        server.route("app/workflowoperatorprocess", request -> {
            Map<String, Object> workflow = find(workflows, "workflowid", request.get("workflowid"));
            String operate = request.get("operate");
            String opinion = request.get("opinion") == null ? "" : request.get("opinion").trim();
            if (workflow == null || !Objects.equals(request.account, workflow.get("approver"))) {
                return ImServer.answer(404, "No such workflow");
            }
            if (!"agree".equals(operate) && !"reject".equals(operate)) {
                return ImServer.answer(400, "Unknown operation " + operate);
            }
            if ("reject".equals(operate) && opinion.isEmpty()) {
                return ImServer.answer(400, "A rejection needs an opinion");
            }
            synchronized (workflow) {
                if (!"pending".equals(workflow.get("state"))) {
                    return ImServer.answer(409, "The workflow was already processed");
                }
                workflow.put("state", "agree".equals(operate) ? "agreed" : "rejected");
                workflow.put("opinion", opinion);
            }
            return ImServer.answer(0, "ok");
        });
    }

    private static boolean inList(String type, Map<String, Object> workflow, String account) {
        boolean pending = "pending".equals(workflow.get("state"));
        switch (type) {
            case "todo":
                return pending && Objects.equals(account, workflow.get("approver"));
            case "done":
                return !pending && Objects.equals(account, workflow.get("approver"));
            default:
                return Objects.equals(account, workflow.get("creator"));
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> entry : list) {
            if (entry.get(key).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    private String definesMd5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(new Gson().toJson(defines).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a kind of workflow that users can create. */
    public void addDefine(String id, String name) {
        Map<String, Object> define = new LinkedHashMap<>();
        define.put("id", id);
        define.put("name", name);
        defines.add(define);
    }

    /** The state of a workflow ("pending", "agreed" or "rejected"), or null when there is none. */
    public String state(String workflowId) {
        Map<String, Object> workflow = find(workflows, "workflowid", workflowId);
        return workflow == null ? null : (String) workflow.get("state");
    }
}
