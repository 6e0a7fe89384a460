// Part of the replacement backend (a stand-in): the app areas whose routes it serves. A new area is a class with a
// static register() that calls ReplacementServer.api(...) / files(...), listed here.
package server;

final class Areas {
    static void registerAll() {
        LoginApi.register();
        StudyApi.register();
        HomeApi.register();
        InnovationApi.register();
        VideoApi.register();
        SpellLessonApi.register();
        CommunityApi.register();
        FeedbackApi.register();
        ArchiveApi.register();
        TalentApi.register();
    }
}
