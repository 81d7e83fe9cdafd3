package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The school of the stand-in for the school's server, for running and testing the app: the seed
 * data held in memory, and one handler per API method that answers from it and applies changes to
 * it. Day offsets in the seed count from the date the data was loaded.
 */
final class SchoolData {

    /** One API method: the signed-in user (from the token) and the request body in, the reply out. */
    interface Handler {
        JsonObject handle(JsonObject user, JsonObject request);
    }

    private static final DateTimeFormatter DATE = format("MM/dd/yyyy");
    private static final DateTimeFormatter DATE_TIME = format("MM/dd/yyyy HH:mm:ss");
    private static final DateTimeFormatter DATE_TIME_12H = format("MM/dd/yyyy hh:mm:ss a");
    private static final DateTimeFormatter STAMP = format("MMM dd yyyy hh:mma");
    private static final DateTimeFormatter LONG_DATE = format("MMM dd, yyyy");

    private final LocalDate today;
    private final JsonObject school;
    private final List<JsonObject> users, classes, subjects, teachers, teacherClasses, students, periodTimes,
            timetable, works, workSeens, notices, comments, notifications, buses, tests, freeTeachers, schedules;
    private final List<JsonObject> noticeSeens = new ArrayList<>();
    private final Set<String> fileNames = new HashSet<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private int lastCommentId, lastSubCommentId;

    SchoolData(JsonObject seed, LocalDate today) {
        this.today = today;
        school = seed.getAsJsonObject("School");
        users = rows(seed, "Users");
        classes = rows(seed, "Classes");
        subjects = rows(seed, "Subjects");
        teachers = rows(seed, "Teachers");
        teacherClasses = rows(seed, "TeacherClasses");
        students = rows(seed, "Students");
        periodTimes = rows(seed, "PeriodTimes");
        timetable = rows(seed, "Timetable");
        works = rows(seed, "Works");
        workSeens = rows(seed, "WorkSeens");
        notices = rows(seed, "Notices");
        comments = rows(seed, "Comments");
        notifications = rows(seed, "Notifications");
        buses = rows(seed, "Buses");
        tests = rows(seed, "Tests");
        freeTeachers = rows(seed, "FreeTeachers");
        schedules = rows(seed, "Schedules");
        collectFileNames(seed);
        for (JsonObject comment : comments) {
            lastCommentId = Math.max(lastCommentId, num(comment, "Id", 0));
            for (JsonElement reply : comment.getAsJsonArray("Reply")) {
                lastSubCommentId = Math.max(lastSubCommentId, num(reply.getAsJsonObject(), "SubId", 0));
            }
        }
        registerHandlers();
    }

    String schoolCode() {
        return str(school, "SchoolCode");
    }

    /** The user whose token this is, or null. */
    JsonObject userByToken(String token) {
        return token == null ? null : first(users, u -> str(u, "Token").equals(token));
    }

    /** Whether the seed names this file (an attachment, photo or solution file). */
    boolean hasFile(String name) {
        return fileNames.contains(name);
    }

    Handler handler(String method) {
        return handlers.get(method);
    }

    private void registerHandlers() {
        handlers.put("getWorkDetails", this::getWorkDetails);
        handlers.put("getNoticeDetails", this::getNoticeDetails);
        handlers.put("approveWork", (user, req) -> changeWork(req, "WorkId", "ApprovalStatus",
                new JsonPrimitive(1), "Work approved successfully."));
        handlers.put("rejectWork", (user, req) -> changeWork(req, "WorkId", "ApprovalStatus",
                new JsonPrimitive(2), "Work rejected successfully."));
        handlers.put("updateWorkDescription", (user, req) -> changeWork(req, "WorkId", "Description",
                new JsonPrimitive(str(req, "Description")), "Work updated successfully."));
        handlers.put("enableComments", (user, req) -> changeWork(req, "Id", "IsCommentEnabled",
                new JsonPrimitive(true), "Comments enabled."));
        handlers.put("deleteWork", this::deleteWork);
        handlers.put("deleteNotice", this::deleteNotice);
        handlers.put("markHomeworkSeen", this::markHomeworkSeen);
        handlers.put("markNoticeSeen", this::markNoticeSeen);
        handlers.put("getComments", this::getComments);
        handlers.put("addComment", this::addComment);
        handlers.put("deleteComment", this::deleteComment);
        handlers.put("deleteSubComment", this::deleteSubComment);
        handlers.put("getSubjects", (user, req) -> success("Subjects", classSubjects(num(req, "ClassId", 0), null)));
        handlers.put("getClassSubjects", (user, req) -> success("Subjects", classSubjects(num(req, "ClassId", 0), null)));
        handlers.put("getStudentSubjects", (user, req) -> success("Subjects", classSubjects(classOf(req), null)));
        handlers.put("getTeacherSubjects", (user, req) -> success("Subjects",
                classSubjects(num(req, "ClassId", 0), num(req, "TeacherId", 0))));
        handlers.put("getNotices", this::getNotices);
        handlers.put("getTeacherNotices", this::getTeacherNotices);
        handlers.put("getParentNotices", this::getParentNotices);
        handlers.put("getWorks", this::getWorks);
        handlers.put("getStudentDayReport", this::getStudentDayReport);
        handlers.put("getPreviousWorks", this::getPreviousWorks);
        handlers.put("getWorkSeens", this::getWorkSeens);
        handlers.put("getScheduleAttends", this::getScheduleAttends);
        handlers.put("getClasses", this::getClasses);
        handlers.put("getTeacherTimeTable", (user, req) -> success("TimeTableData", classPeriods(num(req, "ClassId", 0))));
        handlers.put("getStudentTimeTable", (user, req) -> success("TimeTableData", classPeriods(classOf(req))));
        handlers.put("getTeacherTimetable", (user, req) -> success("TimeTableData",
                periods(tc -> num(tc, "TeacherId", 0) == num(req, "TeacherId", -1))));
        handlers.put("getClassTestResults", (user, req) -> classResults(req, "Test"));
        handlers.put("getClassTermResults", (user, req) -> classResults(req, "Term"));
        handlers.put("getStudentTestResults", (user, req) -> studentResults(req, "Test"));
        handlers.put("getStudentTermResults", (user, req) -> studentResults(req, "Term"));
        handlers.put("getNotifications", this::getNotifications);
        handlers.put("markNotificationRead", this::markNotificationRead);
        handlers.put("searchStudent", this::searchStudent);
        handlers.put("getFreeTeachers", this::getFreeTeachers);
        handlers.put("getBuses", (user, req) -> success("Buses", array(buses, JsonObject::deepCopy)));
    }

    // ---------------------------------------------------------------- works

    private JsonObject getWorkDetails(JsonObject user, JsonObject req) {
        JsonObject work = byId(works, "WorkId", num(req, "WorkId", -1));
        if (work == null) {
            return fail("Work not found.");
        }
        return success("Work", workJson(work, num(req, "StudentId", 0)));
    }

    /** Class works for a student, a teacher's own works, or every work for an admin. */
    private JsonObject getWorks(JsonObject user, JsonObject req) {
        JsonObject student = studentFor(user, req);
        LocalDate effective = effectiveDate(req);
        int subjectId = num(req, "SubjectId", -1);
        List<JsonObject> rows = works.stream()
                .filter(worksOf(user, student))
                .filter(w -> subjectId == -1 || num(teacherClassOf(w), "SubjectId", 0) == subjectId)
                .filter(w -> !date(w, "Day").isAfter(effective))
                .collect(Collectors.toList());
        int studentId = student == null ? 0 : num(student, "StudentId", 0);
        return success("Works", array(page(rows, "WorkId", req), w -> workJson(w, studentId)));
    }

    /** The works of the student's class still due on or after the effective date. */
    private JsonObject getStudentDayReport(JsonObject user, JsonObject req) {
        JsonObject student = studentFor(user, req);
        if (student == null) {
            return fail("Student not found.");
        }
        LocalDate effective = effectiveDate(req);
        List<JsonObject> rows = works.stream()
                .filter(worksOf(user, student))
                .filter(w -> !date(w, "Day").plusDays(num(w, "DueIn", 0)).isBefore(effective))
                .sorted(byIdDescending("WorkId"))
                .collect(Collectors.toList());
        JsonObject report = new JsonObject();
        report.add("Works", array(rows, w -> workJson(w, num(student, "StudentId", 0))));
        return success("DayReport", report);
    }

    /**
     * The works of one teacher-class. TeacherClassId 0 answers "PrevWorks": null, which leaves the
     * app's list as it is.
     */
    private JsonObject getPreviousWorks(JsonObject user, JsonObject req) {
        int teacherClassId = num(req, "TeacherClassId", 0);
        if (teacherClassId == 0) {
            return success("PrevWorks", null);
        }
        List<JsonObject> rows = page(works.stream()
                .filter(w -> num(w, "TeacherClassId", 0) == teacherClassId)
                .collect(Collectors.toList()), "WorkId", req);
        return success("PrevWorks", array(rows, w -> workJson(w, 0)));
    }

    /** Sets one field of the work whose id the request holds under idKey. */
    private JsonObject changeWork(JsonObject req, String idKey, String field, JsonElement value, String message) {
        JsonObject work = byId(works, "WorkId", num(req, idKey, -1));
        if (work == null) {
            return fail("Work not found.");
        }
        work.add(field, value);
        return success(message);
    }

    private JsonObject deleteWork(JsonObject user, JsonObject req) {
        return works.removeIf(w -> num(w, "WorkId", 0) == num(req, "WorkId", -1))
                ? success("Work deleted successfully.") : fail("Work not found.");
    }

    private JsonObject markHomeworkSeen(JsonObject user, JsonObject req) {
        int workId = num(req, "WorkId", 0);
        int studentId = num(req, "StudentId", 0);
        JsonObject seen = seenRecord(workId, studentId);
        if (seen == null) {
            seen = new JsonObject();
            seen.addProperty("WorkId", workId);
            seen.addProperty("StudentId", studentId);
            workSeens.add(seen);
        }
        if (!seen.has("SeenDay")) {
            stampNow(seen, "SeenDay", "SeenTime");
        }
        return success("Success");
    }

    /** Submitted, seen and not-seen students of the work's class. */
    private JsonObject getWorkSeens(JsonObject user, JsonObject req) {
        JsonObject work = byId(works, "WorkId", num(req, "Id", -1));
        if (work == null) {
            return fail("Work not found.");
        }
        int classId = num(teacherClassOf(work), "ClassId", 0);
        return success("WorkSeens", array(studentsOfClass(classId), s -> {
            JsonObject seen = seenRecord(num(work, "WorkId", 0), num(s, "StudentId", 0));
            boolean isSeen = seen != null && seen.has("SeenDay");
            boolean submitted = seen != null && seen.has("SubmittedDay");
            return status(s, isSeen ? at(seen, "SeenDay", "SeenTime").format(DATE_TIME_12H) : "", isSeen,
                    submitted, submitted ? at(seen, "SubmittedDay", "SubmittedTime").format(STAMP) : "");
        }));
    }

    /** Attendees (with the time they joined) and non-attendees of an online schedule's class. */
    private JsonObject getScheduleAttends(JsonObject user, JsonObject req) {
        JsonObject schedule = byId(schedules, "ScheduleId", num(req, "Id", -1));
        if (schedule == null) {
            return fail("Schedule not found.");
        }
        List<JsonObject> attendees = rows(schedule, "Attendees");
        return success("ScheduleAttends", array(studentsOfClass(num(schedule, "ClassId", 0)), s -> {
            JsonObject attended = first(attendees, a -> num(a, "StudentId", 0) == num(s, "StudentId", -1));
            return status(s, attended == null ? "" : at(attended, "Day", "Time").format(STAMP), attended != null, false, "");
        }));
    }

    private JsonObject workJson(JsonObject work, int studentId) {
        JsonObject tc = teacherClassOf(work);
        JsonObject teacher = teacher(num(tc, "TeacherId", 0));
        LocalDateTime start = at(work, "Day", "Time");
        LocalDateTime due = start.plusDays(num(work, "DueIn", 0));
        JsonArray attachments = work.getAsJsonArray("Attachments");
        JsonObject out = new JsonObject();
        copy(work, out, "WorkId", "ItemId", "Type", "Title", "Description");
        out.addProperty("Subject", subjectName(num(tc, "SubjectId", 0)));
        out.addProperty("Teacher", str(teacher, "Name"));
        out.addProperty("ClassName", str(classRow(num(tc, "ClassId", 0)), "ClassName"));
        out.addProperty("TeacherId", str(tc, "TeacherId"));
        out.addProperty("Date", start.format(DATE_TIME));
        out.addProperty("StartDate", start.format(DATE_TIME));
        out.addProperty("SelectedDate", start.format(DATE_TIME));
        out.addProperty("DueDate", due.format(DATE));
        out.addProperty("DueDateTime", due.format(DATE_TIME));
        out.addProperty("CreatedDate", start.format(DATE));
        out.addProperty("CreatedDateTime", start.format(DATE_TIME));
        JsonObject seen = seenRecord(num(work, "WorkId", 0), studentId);
        out.addProperty("IsSubmitted", seen != null && seen.has("SubmittedDay"));
        copy(work, out, "ApprovalStatus", "IsCommentEnabled", "IsSolution", "SolutionFile", "Attachments");
        out.addProperty("Attachment", attachments.size() > 0 ? str(attachments.get(0).getAsJsonObject(), "FileName") : "");
        copy(work, out, "YoutubeId", "Section", "Link");
        return out;
    }

    /** The works a viewer sees: the student's class, the teacher's own, or all for an admin. */
    private Predicate<JsonObject> worksOf(JsonObject user, JsonObject student) {
        if (student != null) {
            return w -> num(teacherClassOf(w), "ClassId", 0) == num(student, "ClassId", -1);
        }
        if (num(user, "UserType", 0) == 3) {
            return w -> num(teacherClassOf(w), "TeacherId", 0) == num(user, "TeacherId", -1);
        }
        return w -> true;
    }

    private JsonObject seenRecord(int workId, int studentId) {
        return first(workSeens, s -> num(s, "WorkId", 0) == workId && num(s, "StudentId", 0) == studentId);
    }

    private static JsonObject status(JsonObject student, String seenAt, boolean seen, boolean submitted, String submittedAt) {
        JsonObject out = new JsonObject();
        copy(student, out, "StudentId", "Name");
        out.addProperty("SeenAt", seenAt);
        out.addProperty("IsSeen", seen);
        out.addProperty("IsSubmitted", submitted);
        out.addProperty("SubmittedAt", submittedAt);
        return out;
    }

    // ---------------------------------------------------------------- notices

    private JsonObject getNoticeDetails(JsonObject user, JsonObject req) {
        JsonObject notice = byId(notices, "NoticeId", num(req, "NoticeId", -1));
        if (notice == null) {
            return fail("Notice not found.");
        }
        return success("Notice", noticeJson(notice));
    }

    /**
     * Shape A (EffectiveDate sent): the notices a student or teacher sees that are in effect on
     * the effective date. Shape B (the admin list): every notice, or a non-admin UserId's own.
     * Both payload keys carry the page.
     */
    private JsonObject getNotices(JsonObject user, JsonObject req) {
        Predicate<JsonObject> filter;
        if (req.has("EffectiveDate")) {
            JsonObject student = studentFor(user, req);
            LocalDate effective = effectiveDate(req);
            filter = n -> noticeSeenBy(n, user, student) && !date(n, "SelectedDay").isAfter(effective);
        } else {
            JsonObject owner = byId(users, "UserId", num(req, "UserId", -1));
            filter = owner == null || num(owner, "UserType", 0) == 1
                    ? n -> true : n -> num(n, "CreatedBy", 0) == num(owner, "UserId", -1);
        }
        JsonArray page = array(page(notices.stream().filter(filter).collect(Collectors.toList()), "NoticeId", req),
                this::noticeJson);
        JsonObject out = success("Notices", page);
        out.add("ShowNotices", page);
        return out;
    }

    /** A teacher's own notices, limited to one teacher-class's class when TeacherClassId is set. */
    private JsonObject getTeacherNotices(JsonObject user, JsonObject req) {
        int userId = num(req, "UserId", -1);
        JsonObject tc = teacherClass(num(req, "TeacherClassId", 0));
        return success("ShowNotices", array(page(notices.stream()
                .filter(n -> num(n, "CreatedBy", 0) == userId)
                .filter(n -> tc == null || noticeClass(n) == num(tc, "ClassId", -1))
                .collect(Collectors.toList()), "NoticeId", req), this::noticeJson));
    }

    /** The notices any child of the parent sees. */
    private JsonObject getParentNotices(JsonObject user, JsonObject req) {
        List<JsonObject> children = students.stream()
                .filter(s -> num(s, "ParentId", 0) == num(req, "Id", -1)).collect(Collectors.toList());
        return success("ShowNotices", array(page(notices.stream()
                .filter(n -> children.stream().anyMatch(s -> noticeSeenBy(n, user, s)))
                .collect(Collectors.toList()), "NoticeId", req), this::noticeJson));
    }

    private JsonObject deleteNotice(JsonObject user, JsonObject req) {
        return notices.removeIf(n -> num(n, "NoticeId", 0) == num(req, "NoticeId", -1))
                ? success("Notice deleted successfully.") : fail("Notice not found.");
    }

    /** Records, once, that the reader (Entity and Id: a student or a teacher) has seen the notice. */
    private JsonObject markNoticeSeen(JsonObject user, JsonObject req) {
        int noticeId = num(req, "NoticeId", 0);
        int id = num(req, "Id", 0);
        String entity = str(req, "Entity");
        if (first(noticeSeens, s -> num(s, "NoticeId", 0) == noticeId && num(s, "Id", 0) == id
                && str(s, "Entity").equals(entity)) == null) {
            JsonObject seen = new JsonObject();
            seen.addProperty("NoticeId", noticeId);
            seen.addProperty("Entity", entity);
            seen.addProperty("Id", id);
            stampNow(seen, "SeenDay", "SeenTime");
            noticeSeens.add(seen);
        }
        return success("Success");
    }

    private JsonObject noticeJson(JsonObject notice) {
        String date = date(notice, "Day").format(DATE);
        JsonObject out = new JsonObject();
        copy(notice, out, "NoticeId", "ItemId", "Type", "Description", "EntityFor", "EntityId");
        // A notice with a Time (an event) carries it in both dates, as "MM/dd/yyyy HH:mm:ss".
        boolean timed = notice.has("Time");
        out.addProperty("Date", timed ? at(notice, "Day", "Time").format(DATE_TIME) : date);
        out.addProperty("SelectedDate", timed ? at(notice, "SelectedDay", "Time").format(DATE_TIME)
                : date(notice, "SelectedDay").format(DATE));
        out.addProperty("NoticeCreationDate", date);
        copy(notice, out, "IsCommentEnabled", "Attachments");
        JsonArray sendTo = new JsonArray();
        String entityFor = str(notice, "EntityFor");
        if (entityFor.equalsIgnoreCase("class")) {
            sendTo.add(recipient(str(classRow(num(notice, "EntityId", 0)), "ClassName"), ""));
        } else if (entityFor.equalsIgnoreCase("Student")) {
            JsonObject student = student(num(notice, "EntityId", 0));
            sendTo.add(recipient(str(student, "Name"), str(student, "Photo")));
        }
        out.add("SendTo", sendTo);
        return out;
    }

    private static JsonObject recipient(String name, String photo) {
        JsonObject out = new JsonObject();
        out.addProperty("Name", name);
        out.addProperty("Photo", photo);
        return out;
    }

    /**
     * School notices reach everyone; class and student notices reach that class or student. A
     * teacher also sees notices for the classes they teach and their own; an admin sees all.
     */
    private boolean noticeSeenBy(JsonObject notice, JsonObject user, JsonObject student) {
        if (str(notice, "EntityFor").equalsIgnoreCase("School")) {
            return true;
        }
        int classId = noticeClass(notice);
        if (student != null) {
            return str(notice, "EntityFor").equalsIgnoreCase("Student")
                    ? num(notice, "EntityId", 0) == num(student, "StudentId", -1)
                    : classId == num(student, "ClassId", -1);
        }
        if (num(user, "UserType", 0) == 3) {
            return num(notice, "CreatedBy", 0) == num(user, "UserId", -1)
                    || teaches(num(user, "TeacherId", -1), classId);
        }
        return true;
    }

    /** The class a class or student notice goes to; 0 for school notices. */
    private int noticeClass(JsonObject notice) {
        String entityFor = str(notice, "EntityFor");
        if (entityFor.equalsIgnoreCase("class")) {
            return num(notice, "EntityId", 0);
        }
        return entityFor.equalsIgnoreCase("Student") ? num(student(num(notice, "EntityId", 0)), "ClassId", 0) : 0;
    }

    // ---------------------------------------------------------------- comments

    /** The thread of a work or notice, oldest first. Private comments show only to their author and to staff. */
    private JsonObject getComments(JsonObject user, JsonObject req) {
        boolean parent = num(req, "UserTypeId", 0) == 2;
        String viewer = str(req, "LoggedInId");
        return success("Comments", array(comments.stream()
                .filter(c -> str(c, "CommentOn").equalsIgnoreCase(str(req, "CommentOn")))
                .filter(c -> num(c, "ItemId", 0) == num(req, "Id", -1))
                .filter(c -> bool(c, "IsPublic") || !parent || str(c, "UserId").equals(viewer))
                .sorted(Comparator.comparingInt(c -> num(c, "Id", 0)))
                .collect(Collectors.toList()), c -> {
                    JsonObject out = new JsonObject();
                    copy(c, out, "Id", "Comment");
                    out.addProperty("CreatedDate", at(c, "Day", "Time").format(STAMP));
                    copy(c, out, "UserDetails", "UserId", "UserTypeId", "IsPublic", "Reply");
                    return out;
                }));
    }

    /** Appends a comment by the signed-in user to the thread of the work or notice. */
    private JsonObject addComment(JsonObject user, JsonObject req) {
        JsonObject comment = new JsonObject();
        comment.addProperty("Id", String.valueOf(++lastCommentId));
        comment.addProperty("CommentOn", str(req, "CommentOn").toLowerCase(Locale.ENGLISH));
        comment.addProperty("ItemId", num(req, "Id", 0));
        comment.addProperty("Comment", str(req, "Comment"));
        comment.addProperty("UserId", str(req, "LoggedInId"));
        comment.addProperty("UserTypeId", num(req, "UserTypeId", 0));
        JsonObject details = new JsonObject();
        copy(user, details, "Name", "PhotoPath");
        comment.add("UserDetails", details);
        comment.addProperty("IsPublic", !req.has("IsPublic") || bool(req, "IsPublic"));
        stampNow(comment, "Day", "Time");
        comment.add("Reply", new JsonArray());
        comments.add(comment);
        return success("SUCCESS");
    }

    /** Removes a comment with its replies. */
    private JsonObject deleteComment(JsonObject user, JsonObject req) {
        return comments.removeIf(c -> str(c, "Id").equals(str(req, "CommentId"))
                && str(c, "CommentOn").equalsIgnoreCase(str(req, "CommentOn")))
                ? success("Comment deleted successfully.") : fail("Comment not found.");
    }

    private JsonObject deleteSubComment(JsonObject user, JsonObject req) {
        for (JsonObject comment : comments) {
            if (!str(comment, "CommentOn").equalsIgnoreCase(str(req, "CommentOn"))) {
                continue;
            }
            JsonArray replies = comment.getAsJsonArray("Reply");
            for (int i = 0; i < replies.size(); i++) {
                if (str(replies.get(i).getAsJsonObject(), "SubId").equals(str(req, "SubCommentId"))) {
                    replies.remove(i);
                    return success("Comment deleted successfully.");
                }
            }
        }
        return fail("Comment not found.");
    }

    // ---------------------------------------------------------------- classes, subjects, timetable

    /** Every class for Id -1 (or an admin), else the classes the user (a teacher's UserId) teaches. */
    private JsonObject getClasses(JsonObject user, JsonObject req) {
        JsonObject teacher = byId(teachers, "UserId", num(req, "Id", -1));
        return success("Classes", array(classes.stream()
                .filter(c -> teacher == null || teaches(num(teacher, "TeacherId", 0), num(c, "ClassId", 0)))
                .collect(Collectors.toList()), c -> {
                    JsonObject out = new JsonObject();
                    copy(c, out, "ClassId", "ClassName");
                    return out;
                }));
    }

    /** The subjects taught in a class (by one teacher when teacherId is set), in id order. */
    private JsonArray classSubjects(int classId, Integer teacherId) {
        Set<Integer> ids = teacherClasses.stream()
                .filter(tc -> num(tc, "ClassId", 0) == classId)
                .filter(tc -> teacherId == null || num(tc, "TeacherId", 0) == teacherId)
                .map(tc -> num(tc, "SubjectId", 0))
                .collect(Collectors.toCollection(TreeSet::new));
        return array(subjects.stream().filter(s -> ids.contains(num(s, "SubjectId", 0))).collect(Collectors.toList()),
                JsonObject::deepCopy);
    }

    /** The request's ClassId, or the class of its StudentId when ClassId is 0 or missing. */
    private int classOf(JsonObject req) {
        int classId = num(req, "ClassId", 0);
        return classId != 0 ? classId : num(student(num(req, "StudentId", 0)), "ClassId", 0);
    }

    private JsonArray classPeriods(int classId) {
        return periods(tc -> num(tc, "ClassId", 0) == classId);
    }

    /**
     * Every weekly period whose teacher-class passes the filter. Each element carries the fields of
     * both TimeTableSlot (by class) and TimetableEntry (by teacher).
     */
    private JsonArray periods(Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonObject day : timetable) {
            JsonArray periodIds = day.getAsJsonArray("Periods");
            for (int i = 0; i < periodIds.size(); i++) {
                JsonObject tc = teacherClass(periodIds.get(i).getAsInt());
                if (tc != null && filter.test(tc)) {
                    out.add(period(tc, str(day, "Day"), i + 1));
                }
            }
        }
        return out;
    }

    private JsonObject period(JsonObject tc, String day, int order) {
        JsonObject time = byId(periodTimes, "PeriodOrder", order);
        JsonObject teacher = teacher(num(tc, "TeacherId", 0));
        JsonObject cls = classRow(num(tc, "ClassId", 0));
        JsonObject out = new JsonObject();
        out.addProperty("Day", day);
        out.addProperty("Timing", str(time, "StartTime") + "-" + str(time, "EndTime"));
        out.addProperty("StartTime", str(time, "StartTime"));
        out.addProperty("PeriodOrder", order);
        copy(tc, out, "TeacherClassId", "ClassId", "SubjectId", "TeacherId");
        out.addProperty("UserTeacherId", num(teacher, "UserId", 0));
        out.addProperty("ClassName", str(cls, "ClassName"));
        out.addProperty("SubjectName", subjectName(num(tc, "SubjectId", 0)));
        out.addProperty("TeacherName", str(teacher, "Name"));
        out.addProperty("IsClassTeacher", num(cls, "ClassTeacherId", 0) == num(tc, "TeacherId", -1));
        copy(tc, out, "IsNoticeEnabled", "Permissions");
        return out;
    }

    /** The teachers free on a weekday (1 Monday .. 7 Sunday); none for an unknown day. */
    private JsonObject getFreeTeachers(JsonObject user, JsonObject req) {
        JsonObject day = byId(freeTeachers, "DayId", num(req, "Id", -1));
        JsonArray out = new JsonArray();
        if (day != null) {
            for (JsonElement id : day.getAsJsonArray("TeacherIds")) {
                JsonObject teacher = teacher(id.getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("TeacherId", num(teacher, "TeacherId", 0));
                row.addProperty("TeacherName", str(teacher, "Name"));
                row.addProperty("SubjectName", subjectName(num(teacher, "SubjectId", 0)));
                out.add(row);
            }
        }
        return success("FreeTeachersInfo", out);
    }

    // ---------------------------------------------------------------- results

    private JsonObject classResults(JsonObject req, String kind) {
        int classId = num(req, "ClassId", 0);
        return success("ClassResults", results(kind, num(req, "SubjectId", 0),
                t -> num(t, "ClassId", 0) == classId, studentId -> true, true));
    }

    private JsonObject studentResults(JsonObject req, String kind) {
        int studentId = num(req, "StudentId", 0);
        return success("ListOfAllTest", results(kind, num(req, "SubjectId", 0),
                t -> true, id -> id == studentId, false));
    }

    /** One row per mark of the chosen tests, in test order: TestName, TestDate, MarksObtained, MaxMarks. */
    private JsonArray results(String kind, int subjectId, Predicate<JsonObject> testFilter,
                              Predicate<Integer> studentFilter, boolean withStudentName) {
        JsonArray out = new JsonArray();
        for (JsonObject test : tests) {
            if (!str(test, "Kind").equals(kind) || num(test, "SubjectId", 0) != subjectId || !testFilter.test(test)) {
                continue;
            }
            for (Map.Entry<String, JsonElement> mark : test.getAsJsonObject("Marks").entrySet()) {
                int studentId = Integer.parseInt(mark.getKey());
                if (!studentFilter.test(studentId)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                if (withStudentName) {
                    row.addProperty("StudentName", str(student(studentId), "Name"));
                }
                copy(test, row, "TestName");
                row.addProperty("TestDate", date(test, "Day").format(LONG_DATE));
                row.add("MarksObtained", mark.getValue().deepCopy());
                copy(test, row, "MaxMarks");
                out.add(row);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- notifications, search, buses

    /** The user's notifications (UserId -1: all of the user type), filtered by read state and category. */
    private JsonObject getNotifications(JsonObject user, JsonObject req) {
        int userId = num(req, "UserId", -1);
        int statusId = num(req, "StatusId", -1);
        int categoryId = num(req, "CategoryId", -1);
        List<JsonObject> rows = notifications.stream()
                .filter(n -> num(n, "UserTypeId", 0) == num(req, "UserTypeId", -1))
                .filter(n -> userId == -1 || num(n, "UserId", 0) == userId)
                .filter(n -> statusId == -1 || bool(n, "IsRead") == (statusId == 1))
                .filter(n -> categoryId == -1 || num(n, "CategoryId", 0) == categoryId)
                .collect(Collectors.toList());
        return success("RetreiveNotification", array(page(rows, "Id", req), n -> {
            JsonObject out = new JsonObject();
            copy(n, out, "Id", "IsRead", "Title", "Description");
            out.addProperty("Date", at(n, "Day", "Time").format(STAMP));
            copy(n, out, "CategoryId", "Data");
            return out;
        }));
    }

    private JsonObject markNotificationRead(JsonObject user, JsonObject req) {
        JsonObject notification = byId(notifications, "Id", num(req, "Id", -1));
        if (notification == null) {
            return fail("Notification not found.");
        }
        notification.addProperty("IsRead", true);
        return success("Success");
    }

    /**
     * Students whose name or admission code contains the search text. A teacher (TeacherId is
     * their UserId) who is not a coordinator finds only students of the classes they teach.
     */
    private JsonObject searchStudent(JsonObject user, JsonObject req) {
        String text = str(req, "Searchstring").trim().toLowerCase(Locale.ENGLISH);
        // Blank text names no one to look for: OK, with nothing to show.
        if (text.isEmpty()) {
            JsonObject ok = new JsonObject();
            ok.addProperty("Status", "OK");
            return ok;
        }
        int userId = num(req, "TeacherId", -1);
        JsonObject teacher = userId == -1 || bool(req, "IsCord") ? null
                : byId(teachers, "UserId", userId);
        return success("Students", array(students.stream()
                .filter(s -> str(s, "Name").toLowerCase(Locale.ENGLISH).contains(text)
                        || str(s, "AdmissionCode").toLowerCase(Locale.ENGLISH).contains(text))
                .filter(s -> userId == -1 || bool(req, "IsCord")
                        || teacher != null && teaches(num(teacher, "TeacherId", 0), num(s, "ClassId", 0)))
                .collect(Collectors.toList()), s -> {
                    JsonObject out = s.deepCopy();
                    out.addProperty("ClassName", str(classRow(num(s, "ClassId", 0)), "ClassName"));
                    return out;
                }));
    }

    // ---------------------------------------------------------------- lookups

    /** The student a request is about: its StudentId when set, else the signed-in parent's child. */
    private JsonObject studentFor(JsonObject user, JsonObject req) {
        int studentId = num(req, "StudentId", 0);
        if (studentId == 0 && num(user, "UserType", 0) == 2) {
            studentId = num(user, "StudentId", 0);
        }
        return student(studentId);
    }

    private boolean teaches(int teacherId, int classId) {
        return first(teacherClasses, tc -> num(tc, "TeacherId", 0) == teacherId && num(tc, "ClassId", 0) == classId) != null;
    }

    private List<JsonObject> studentsOfClass(int classId) {
        return students.stream().filter(s -> num(s, "ClassId", 0) == classId).collect(Collectors.toList());
    }

    private JsonObject teacherClassOf(JsonObject work) {
        return teacherClass(num(work, "TeacherClassId", 0));
    }

    private JsonObject teacherClass(int id) {
        return byId(teacherClasses, "TeacherClassId", id);
    }

    private JsonObject teacher(int id) {
        return byId(teachers, "TeacherId", id);
    }

    private JsonObject student(int id) {
        return byId(students, "StudentId", id);
    }

    private JsonObject classRow(int id) {
        return byId(classes, "ClassId", id);
    }

    private String subjectName(int id) {
        return str(byId(subjects, "SubjectId", id), "SubjectName");
    }

    private void collectFileNames(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::collectFileNames);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                String key = field.getKey();
                JsonElement value = field.getValue();
                if ((key.equals("FileName") || key.equals("Photo") || key.equals("PhotoPath") || key.equals("SolutionFile"))
                        && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                    fileNames.add(value.getAsString());
                }
                collectFileNames(value);
            }
        }
    }

    // ---------------------------------------------------------------- dates

    private LocalDate date(JsonObject row, String dayKey) {
        return today.plusDays(num(row, dayKey, 0));
    }

    private LocalDateTime at(JsonObject row, String dayKey, String timeKey) {
        String time = str(row, timeKey);
        return date(row, dayKey).atTime(time.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(time));
    }

    /** Writes the current moment as a day offset and a time, the form the seed uses. */
    private void stampNow(JsonObject row, String dayKey, String timeKey) {
        LocalDateTime now = LocalDateTime.now();
        row.addProperty(dayKey, ChronoUnit.DAYS.between(today, now.toLocalDate()));
        row.addProperty(timeKey, now.toLocalTime().withSecond(0).withNano(0).toString());
    }

    /** The request's EffectiveDate ("MMM dd, yyyy"), or today when it is missing or unreadable. */
    private LocalDate effectiveDate(JsonObject req) {
        try {
            return LocalDate.parse(str(req, "EffectiveDate"), LONG_DATE);
        } catch (DateTimeParseException e) {
            return LocalDate.now();
        }
    }

    private static DateTimeFormatter format(String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH);
    }

    // ---------------------------------------------------------------- JSON and envelope helpers

    static JsonObject success(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("Status", "Success");
        out.addProperty("Message", message);
        return out;
    }

    /** Success with the payload under its key; a null payload is sent as JSON null. */
    static JsonObject success(String key, JsonElement payload) {
        JsonObject out = success("Success");
        out.add(key, payload == null ? JsonNull.INSTANCE : payload);
        return out;
    }

    static JsonObject fail(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("Status", "Fail");
        out.addProperty("Message", message);
        return out;
    }

    /**
     * One page of rows, id descending: rows with an id below ChunkStart (all rows when it is -1),
     * at most ChunkSize of them (20 when not sent).
     */
    private static List<JsonObject> page(List<JsonObject> rows, String idKey, JsonObject req) {
        int start = num(req, "ChunkStart", -1);
        return rows.stream()
                .filter(r -> start == -1 || num(r, idKey, 0) < start)
                .sorted(byIdDescending(idKey))
                .limit(num(req, "ChunkSize", 20))
                .collect(Collectors.toList());
    }

    private static Comparator<JsonObject> byIdDescending(String idKey) {
        return Comparator.comparingInt((JsonObject r) -> num(r, idKey, 0)).reversed();
    }

    private static JsonArray array(List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> toJson) {
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(toJson.apply(r)));
        return out;
    }

    private static List<JsonObject> rows(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        parent.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject byId(List<JsonObject> rows, String key, int id) {
        return first(rows, r -> num(r, key, 0) == id);
    }

    private static JsonObject first(List<JsonObject> rows, Predicate<JsonObject> test) {
        return rows.stream().filter(test).findFirst().orElse(null);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            JsonElement value = from.get(key);
            to.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
    }

    /** An int sent as a JSON number or a numeric string; def when absent, null, empty or not a number. */
    static int num(JsonObject row, String key, int def) {
        JsonElement value = row == null ? null : row.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return primitive.getAsInt();
        }
        try {
            return Integer.parseInt(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String str(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A flag sent as true/false, 1/0 or their string forms. */
    static boolean bool(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        String text = primitive.getAsString().trim();
        return text.equalsIgnoreCase("true") || text.equals("1");
    }
}
